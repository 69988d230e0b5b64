// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): a plain value that the
// app's LocationUtils fills from Android's own location fixes.
package com.baidu.location;

public class BDLocation {

	private double mLatitude;
	private double mLongitude;
	private String mCity;
	private String mAddrStr;

	public BDLocation() {
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	/** The city name, or null when no address was found. */
	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getAddrStr() {
		return mAddrStr;
	}

	public void setAddrStr(String addrStr) {
		mAddrStr = addrStr;
	}
}
