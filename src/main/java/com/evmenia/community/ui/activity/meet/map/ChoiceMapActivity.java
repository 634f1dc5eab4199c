/*
 * Shows a Baidu map where the user picks a meeting place, then hands that place back to the
 * calling screen. On creation it asks the Baidu geodata POI service for the center place. The
 * handler moves the map to that center and only then starts a second request, for the places that
 * can be chosen, whose reply adds one draggable marker per place. Both replies come back through
 * the same handler and are told apart by the codes 1 and 2 that the two requests carry. Tapping a
 * marker returns its title, latitude and longitude as the activity result and closes the screen.
 */
package com.evmenia.community.ui.activity.meet.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.community.R;
import com.evmenia.community.entity.meet.MeetLocation;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChoiceMapActivity extends BaseActivity {

	private MapView mMapView = null;

	/**
	 * One icon is shared by every marker; it is created with the activity and recycled in
	 * onDestroy.
	 */
	BitmapDescriptor markIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_mark);

	private TextView title;

	private BaiduMap mBaiduMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android rejects the call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_meet_overlay);
		initView();
		// The handler is built before the first request because each NetParam is given the handler
		// that will receive its reply.
		setHandler();
		getCorePosition();
	}

	private void initView(){
		title = findViewById(R.id.tv_common_title);
		title.setText("地点选择");
		mMapView = findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				closeProgress();
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// A reply without "pois" is ignored without a toast. Any parse error is printed
					// by the catch below and the map stays as it is.
					if (msg.obj.toString().contains("pois")) {
						String detail = jsonObject.getString("pois");
						// An empty pois value ends handling here with a toast, for either request
						// code.
						if (!StringTool.isNotNull(detail)) {
							UiTool.showToast(ChoiceMapActivity.this, "地图信息获取失败");
							return;
						}
						switch (msg.what) {
							case 1:
								// 中心点：将地图移到第一个位置后再加载可选地点；没有中心点时提示，照样加载
								ArrayList<MeetLocation> dateLocationList = (ArrayList<MeetLocation>) JsonTool
										.parseObject(detail, new TypeToken<ArrayList<MeetLocation>>() {
										}.getType());
								if (dateLocationList != null && dateLocationList.size() > 0
										&& dateLocationList.get(0).location != null
										&& dateLocationList.get(0).location.length > 1) {
									double[] locationArray = dateLocationList
											.get(0).location;
									// The location array holds longitude first and latitude
									// second, while LatLng takes latitude first, so {116.40,
									// 39.91} becomes LatLng(39.91, 116.40).
									LatLng p = new LatLng(locationArray[1],
											locationArray[0]);
									// The camera is centered on that point at zoom level 17.
									MapStatus mMapStatus = new MapStatus.Builder()
											.target(p).zoom(17).build();
									MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
											.newMapStatus(mMapStatus);
									mBaiduMap.setMapStatus(mMapStatusUpdate);
								} else {
									UiTool.showToast(ChoiceMapActivity.this, "地图信息获取失败");
								}
								initOverlay();
								break;
							case 2:
								ArrayList<MeetLocation> dateLocations = (ArrayList<MeetLocation>) JsonTool
										.parseObject(detail, new TypeToken<ArrayList<MeetLocation>>() {
										}.getType());
								if (dateLocations != null) {
									for (int i = 0; i < dateLocations.size(); i++) {
										MeetLocation dateLocation = dateLocations
												.get(i);
										double[] position = dateLocation.location;
										// A place without two coordinates is skipped; the others still show.
										if (position == null || position.length < 2) {
											continue;
										}
										LatLng latLng = new LatLng(position[1],
												position[0]);
										// Each marker's title is the place's address, and that
										// title is what a later tap returns as the title extra.
										OverlayOptions markerOptions = new MarkerOptions()
												.position(latLng).icon(markIcon)
												.title(dateLocation.address)
												.zIndex(9).draggable(true);
										mBaiduMap.addOverlay(markerOptions);
									}

								}
								break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Requests the POIs tagged xn_core with code 1, which case 1 of the handler reads.
	 */
	private void getCorePosition() {
		StringBuilder builder = new StringBuilder();
		builder.append("http://api.map.baidu.com/geodata/v3/poi/list");
		builder.append("?ak=YOUR_BAIDU_AK");
		builder.append("&geotable_id=YOUR_GEOTABLE_ID");
		builder.append("&tags=xn_core");
		NetParam netParam = new NetParam(this, builder.toString(), handler, 1,
				false);
		netConnect.addNet(netParam);
	}

	/**
	 * Requests the POIs tagged xn_location with code 2 and installs the tap listener. It runs from
	 * case 1 each time a center reply with a non-empty pois value arrives.
	 */
	public void initOverlay() {
		StringBuilder builder = new StringBuilder();
		builder.append("http://api.map.baidu.com/geodata/v3/poi/list");
		builder.append("?ak=YOUR_BAIDU_AK");
		builder.append("&geotable_id=YOUR_GEOTABLE_ID");
		builder.append("&tags=xn_location");
		NetParam netParam = new NetParam(this, builder.toString(), handler, 2,
				false);
		netConnect.addNet(netParam);
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Intent intent = new Intent();
				// Coordinates are sent as strings, so latitude 39.91 becomes "39.91"; returning
				// true marks the tap as handled.
				intent.putExtra("title", marker.getTitle());
				intent.putExtra("latitude", "" + marker.getPosition().latitude);
				intent.putExtra("longitude", "" + marker.getPosition().longitude);
				setResult(RESULT_OK, intent);
				finish();
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MapView is paused, resumed and destroyed together with the activity so the map
		// follows its lifecycle.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// The single markIcon is shared by every marker, so it is released only when the screen is
		// destroyed.
		markIcon.recycle();
	}
}
