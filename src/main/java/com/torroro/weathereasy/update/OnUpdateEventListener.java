/*
 * Callback that UpdateEventManager calls with the City passed to each sendUpdate.
 */
package com.torroro.weathereasy.update;

import com.torroro.weathereasy.model.City;

public interface OnUpdateEventListener {
	public void onUpdate(City city);
}
