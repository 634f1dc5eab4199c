/*
 * Stand-in for the Baidu map SDK, which no registry here serves and whose engine is Android-only
 * native code. Only what the app calls; no map is drawn.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
	private final String title;
	private final LatLng position;

	Marker(String title, LatLng position) {
		this.title = title;
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}
}
