/*
 * Wraps the platform LocationManager. The constructor picks a best last-known fix. start()
 * subscribes this object to the network and/or GPS providers chosen by setNeed. Each fix received
 * is stored and then pushed to every registered LocManagerListener. Flags set through setNeed take
 * effect only on the next start(), which first drops any earlier subscription through stop().
 */
package com.torroro.weathereasy.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Vector;

public class LocManager implements LocationListener {

	/**
	 * Choose which providers start() subscribes to; by default only the network provider.
	 */
	private boolean NEED_NETWORK = true;
	private boolean NEED_GPS = false;

	private LocationManager locationManager;
	/**
	 * Registered listeners, kept free of duplicates by addListener.
	 */
	private Vector<LocManagerListener> listeners = new Vector<LocManagerListener>();

	/**
	 * Most recent fix, from the constructor's choice or the last onLocationChanged; may be null
	 * when neither provider has a cached fix.
	 */
	private Location lastLocation;

	public LocManager(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location locgps = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location locnetwork = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// The network fix wins only when both fixes exist, it is newer, and its accuracy
			// radius is under twice the GPS one. With an older GPS fix of 10 m, a newer network
			// fix of 15 m is taken but one of 25 m is not. In every other case the GPS fix is
			// used, even if null, and any exception leaves lastLocation unset.
			if (locnetwork != null
					&& locgps != null
					&& locnetwork.getTime() > locgps.getTime()
					&& locnetwork.getAccuracy() < locgps.getAccuracy() * 2)
				lastLocation = locnetwork;
			else
				lastLocation = locgps;
		} catch (Exception e) {
		}
	}

	public void setNeed(boolean network, boolean gps) {
		NEED_NETWORK = network;
		NEED_GPS = gps;
	}

	/**
	 * True only when both network and GPS are enabled, whatever setNeed chose.
	 */
	public boolean getProviderEnabled() {
		return locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				&& locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void addListener(LocManagerListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(LocManagerListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}

	public void start() {
		// Removing this listener from all providers first means a provider turned off by setNeed
		// stops delivering; minTime and minDistance of 0 ask for every update the provider sends.
		stop();
		if (locationManager != null) {
			if (NEED_NETWORK)
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0, this);
			if (NEED_GPS)
				locationManager
						.requestLocationUpdates(
								LocationManager.GPS_PROVIDER, 0, 0, this);
		}
	}

	public void stop() {
		if (locationManager != null)
			locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Listeners run in list order on the thread that delivers the update, each receiving the
		// same fix.
		lastLocation = location;
		for (int i = 0; i < listeners.size(); i++)
			listeners.elementAt(i).onNewLocation(lastLocation);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
