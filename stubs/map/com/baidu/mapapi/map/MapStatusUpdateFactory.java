/*
 * Stand-in for the Baidu map SDK, which no registry here serves and whose engine is Android-only
 * native code. Only what the app calls; no map is drawn.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
		return new MapStatusUpdate(mapStatus);
	}
}
