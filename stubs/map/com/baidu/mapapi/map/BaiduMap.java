/*
 * Stand-in for the Baidu map SDK, which no registry here serves and whose engine is Android-only
 * native code. Only what the app calls; no map is drawn.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.TextView;

public class BaiduMap {
	private final MapView mapView;
	private MapStatus mapStatus;
	private OnMarkerClickListener markerClickListener;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.mapStatus;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** Adds a marker, shown as a view with its icon and title that reports taps to the listener. */
	public Marker addOverlay(OverlayOptions options) {
		MarkerOptions markerOptions = (MarkerOptions) options;
		final Marker marker = new Marker(markerOptions.title, markerOptions.position);
		TextView view = new TextView(mapView.getContext());
		view.setText(marker.getTitle());
		if (markerOptions.icon != null) {
			view.setCompoundDrawablesWithIntrinsicBounds(markerOptions.icon.resourceId, 0, 0, 0);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		mapView.addView(view);
		return marker;
	}
}
