/*
 * Callback through which LocManager hands each new location fix to its subscribers.
 */
package com.torroro.weathereasy.location;

import android.location.Location;

public interface LocManagerListener {
	public void onNewLocation(Location location);
}
