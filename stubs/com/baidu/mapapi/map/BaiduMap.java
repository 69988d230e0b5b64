// Stand-in for the Baidu map SDK's BaiduMap (not served by any registry): keeps the overlays added and
// the last map status set or animated to; draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
	private MapStatusUpdate mMapStatus;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		mMapStatus = update;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mMapStatus = update;
	}

	public void setMapType(int mapType) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void addOverlay(OverlayOptions options) {
		mOverlays.add(options);
	}

	/** The overlays added so far, oldest first. */
	public List<OverlayOptions> getOverlays() {
		return mOverlays;
	}

	/** The last map status set or animated to, or null. */
	public MapStatusUpdate getLastMapStatus() {
		return mMapStatus;
	}
}
