/*
 * Wraps a platform LocationManager so that one internal listener, mUpdates, is registered with the
 * GPS and network providers and passes every callback on to whatever listener setLocationListener
 * last stored. requestLocationUpdates clears the first-fix flag, so each new request reports a
 * first fix once more. removeUpdates drops every registration of mUpdates. getLastKnownLocation
 * only reads the providers' cached fixes and starts no updates.
 */
package com.se.core.view.overlay.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Location updates from the GPS and network providers that Android's LocationManager has. Every
 * fix goes to the set listener; the first one also goes to the MyLocationFoundListener.
 */
public class SeLocationManager {

	public interface MyLocationFoundListener {
		void onMyLocationFound(Location location);
	}

	/**
	 * Minimum time between updates in milliseconds; the minimum distance passed with it is 0, so
	 * movement alone never holds an update back.
	 */
	private static final long MIN_TIME = 1000;
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	private final LocationManager mLocationManager;
	private LocationListener mLocationListener;
	private MyLocationFoundListener mFoundListener;
	/**
	 * Cleared by each requestLocationUpdates and set by the first fix after it, from whichever
	 * provider reports first.
	 */
	private boolean mFound;

	private final LocationListener mUpdates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (!mFound) {
				mFound = true;
				if (mFoundListener != null) {
					mFoundListener.onMyLocationFound(location);
				}
			}
			if (mLocationListener != null) {
				mLocationListener.onLocationChanged(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if (mLocationListener != null) {
				mLocationListener.onStatusChanged(provider, status, extras);
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (mLocationListener != null) {
				mLocationListener.onProviderEnabled(provider);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (mLocationListener != null) {
				mLocationListener.onProviderDisabled(provider);
			}
		}
	};

	public SeLocationManager(LocationManager locationManager) {
		mLocationManager = locationManager;
	}

	public void setLocationListener(LocationListener listener) {
		mLocationListener = listener;
	}

	/**
	 * Starts continuous updates, delivered on the main thread.
	 */
	public void requestLocationUpdates(MyLocationFoundListener listener) {
		mFoundListener = listener;
		mFound = false;
		for (String provider : PROVIDERS) {
			// Only providers the device reports are asked for updates, since asking
			// LocationManager for an absent provider fails.
			if (mLocationManager.getAllProviders().contains(provider)) {
				// Both providers share mUpdates, so their fixes arrive interleaved in one stream,
				// and a single removeUpdates call ends both registrations.
				mLocationManager.requestLocationUpdates(provider, MIN_TIME, 0, mUpdates,
						Looper.getMainLooper());
			}
		}
	}

	public void removeUpdates() {
		mLocationManager.removeUpdates(mUpdates);
	}

	/**
	 * The newest last known fix of the providers, or null.
	 */
	public Location getLastKnownLocation() {
		Location best = null;
		for (String provider : PROVIDERS) {
			if (!mLocationManager.getAllProviders().contains(provider)) {
				continue;
			}
			Location location = mLocationManager.getLastKnownLocation(provider);
			// The newest fix by time wins, e.g. a GPS fix at 1000 and a network fix at 1500 give
			// the network fix; on equal times GPS stays, because the test is strictly greater.
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}
}
