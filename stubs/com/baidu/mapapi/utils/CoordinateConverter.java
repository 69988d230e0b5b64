// Stand-in for the Baidu map SDK's CoordinateConverter (not served by any registry): converts a
// GCJ-02 ("common") coordinate to BD-09 by the published formula.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

	public enum CoordType {
		COMMON
	}

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	private LatLng mCoord;
	private CoordType mFrom;

	public CoordinateConverter coord(LatLng coord) {
		mCoord = coord;
		return this;
	}

	public CoordinateConverter from(CoordType from) {
		mFrom = from;
		return this;
	}

	public LatLng convert() {
		if (mCoord == null || mFrom != CoordType.COMMON)
			return null;
		double x = mCoord.longitude, y = mCoord.latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
