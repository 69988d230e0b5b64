/*
 * Wraps Android's LocationManager and reports each fix as a BDLocation. startLocation registers
 * this object for updates from the network and GPS providers on the main looper. Each fix arrives
 * in onLocationChanged, which fills latitude and longitude and adds the city and first address
 * line when the Geocoder returns an address. It then stores the values for the getters and passes
 * the BDLocation to the listener set with setOnLocationListener.
 */
package net.quanotec.app.base.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.util.List;
import java.util.Locale;

/**
 * Location through Android's LocationManager (network and GPS providers). A fix is reported only
 * when Android gives one; the city comes from the Geocoder when it finds an address.
 */
public class LocationUtils implements LocationListener {
	/** Minimum time (ms) and distance (m) between fixes. */
	private static final long MIN_TIME = 60 * 1000;
	private static final float MIN_DISTANCE = 100;

	public interface OnLocationListener {
		/** Called on the main thread with each fix; the return value is not used. */
		boolean onReceiveLocation(BDLocation location);
	}

	private Context mContext;
	private LocationManager mLocationManager;
	private OnLocationListener mOnLocationListener;
	private String mCity;
	private double mLatitude;
	private double mLongitude;

	public LocationUtils(Context context) {
		// The application context is kept, so this object never holds on to an activity.
		mContext = context.getApplicationContext();
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Asks the enabled providers for fixes; without the location permission nothing arrives. */
	public void startLocation() {
		// Network first, then GPS. Each enabled provider is registered on its own, so both may
		// deliver fixes, and a failure on one does not stop the other.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				if (mLocationManager.isProviderEnabled(provider)) {
					// Fixes come no more often than every 60 s and 100 m of movement, delivered on
					// the main looper.
					mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
				}
			} catch (RuntimeException e) {
				// SecurityException without the permission, IllegalArgumentException without the provider.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		BDLocation bdLocation = new BDLocation();
		bdLocation.setLatitude(location.getLatitude());
		bdLocation.setLongitude(location.getLongitude());
		if (Geocoder.isPresent()) {
			try {
				@SuppressWarnings("deprecation")
				List<Address> addresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					// At most one result is asked for, and only its locality and first address
					// line are used.
					Address address = addresses.get(0);
					bdLocation.setCity(address.getLocality());
					bdLocation.setAddrStr(address.getAddressLine(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mLatitude = bdLocation.getLatitude();
		mLongitude = bdLocation.getLongitude();
		// A fix without a city leaves the previous city in place, while latitude and longitude
		// always move to the new fix.
		if (bdLocation.getCity() != null) {
			mCity = bdLocation.getCity();
		}
		if (mOnLocationListener != null) {
			mOnLocationListener.onReceiveLocation(bdLocation);
		}
	}

	public void setOnLocationListener(OnLocationListener listener) {
		mOnLocationListener = listener;
	}

	/** City of the last fix with an address, null before that. */
	public String getCity() {
		return mCity;
	}

	/** Latitude of the last fix, 0 before any. */
	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
