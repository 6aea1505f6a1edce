/*
 * Keeps a synchronized list of OnUpdateEventListener objects and calls each non-null one with the
 * City given to sendUpdate. Iteration holds the list lock, as a synchronized list requires.
 */
package com.torroro.weathereasy.update;

import com.torroro.weathereasy.model.City;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class UpdateEventManager {

	private List<OnUpdateEventListener> listeners = null;

	public UpdateEventManager() {
		listeners = Collections
				.synchronizedList(new Vector<OnUpdateEventListener>());
	}

	public boolean addListener(OnUpdateEventListener _listener) {
		// Removing first keeps one entry per listener, so re-adding moves it to the end; a null
		// listener is still added, and sendUpdate skips it.
		delListener(_listener);
		synchronized (listeners) {
			return listeners.add(_listener);
		}
	}

	public void sendUpdate(City city) {
		synchronized (listeners) {
			// Listeners run while the lock is held, so another thread adding or removing listeners
			// waits until the loop ends.
			Iterator<OnUpdateEventListener> iter = listeners.iterator();
			while (iter.hasNext()) {
				OnUpdateEventListener _listener = iter.next();
				if (_listener != null)
					_listener.onUpdate(city);
			}
		}
	}

	public void delAllListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

	public void delListener(OnUpdateEventListener _listener) {
		synchronized (listeners) {
			if (_listener != null)
				listeners.remove(_listener);
		}
	}

}
