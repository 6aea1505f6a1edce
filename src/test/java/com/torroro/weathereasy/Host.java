package com.torroro.weathereasy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torroro.weathereasy.model.City;
import com.torroro.weathereasy.utils.PrefManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the host's part around Main. PrefManager keeps its context in statics, which would
 * outlive the application that Robolectric makes anew for each test.
 */
public class Host {

	public static void resetPreferences() throws Exception {
		for (String name : new String[] { "context", "instance" }) {
			Field field = PrefManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** A city as the database keeps it, flags included. */
	public static City city(String id, String name, String country, String isPosition, String isActive) {
		City city = new City();
		city.id = id;
		city.name = name;
		city.country = country;
		city.isPosition = isPosition;
		city.isActive = isActive;
		return city;
	}

	/** Runs the main looper until the condition holds: requests run on AsyncTask's threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** Waits until none of the three weather pages is loading. */
	public static void waitForWeather(Main main) throws InterruptedException {
		waitFor(() -> {
			for (int i = 2; i < 5; i++)
				if (page(main, i).getView().findViewById(R.id.city_progress).getVisibility() == View.VISIBLE)
					return false;
			return true;
		});
	}

	/** The fragment the pager holds at a position, 0 options to 4 ten days. */
	public static Fragment page(Main main, int position) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		return (Fragment) pager.getAdapter().instantiateItem(pager, position);
	}
}
