/*
 * Robolectric tests for the three weather pages, pager positions 2 to 4: current weather, nine
 * hourly slots and ten days. They also cover server and network errors, and results that arrive
 * after Main has closed. Each test first runs one Main only to write the active city into the
 * database, then builds a second Main that loads the pages from it. startWith, item and text are
 * shared with OptionsTest.
 */
package com.torroro.weathereasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9, J10, J11 against the weather stand-in: the active city is saved before Main starts. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPagesTest {

	@Before
	public void setUp() throws Exception {
		Host.resetPreferences();
	}

	/** Saves New York (where it rains) as the active city, under the id given. */
	static void saveActive(String id, String isPosition) {
		// This Main only opens the database. The city it saves is read by the next Main built.
		Main first = Robolectric.buildActivity(Main.class).setup().get();
		// Saved with isActive YES directly, without setActive.
		first.getDB().addCity(Host.city(id, "New York", "US", isPosition, "YES"));
	}

	/** Saves the active city, then starts Main and waits. */
	static Main startWith(String id, String isPosition) throws Exception {
		saveActive(id, isPosition);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Host.waitForWeather(main);
		return main;
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static View item(Main main, int position, int index) {
		// Pages 3 and 4 list their entries in city_list. The row is built fresh from the adapter.
		ListView list = (ListView) Host.page(main, position).getView().findViewById(R.id.city_list);
		return list.getAdapter().getView(index, null, list);
	}

	@Test
	public void currentWeatherShowsTheActiveCityAndReloads() throws Exception {
		// Position flag YES gives the city name a left drawable.
		Main main = startWith("5128581", "YES");
		View page = Host.page(main, 2).getView();
		TextView name = (TextView) page.findViewById(R.id.city_name);
		assertEquals("New York(US)", name.getText().toString());
		assertNotNull(name.getCompoundDrawables()[0]);
		// Values vary, so fields are matched by pattern, such as "-3°" or "Sunrise: 06:41".
		assertTrue(text(page, R.id.city_temp).matches("-?\\d+°"));
		assertTrue(text(page, R.id.city_sunrise).matches("Sunrise: \\d\\d:\\d\\d"));
		assertTrue(text(page, R.id.city_sunset).matches("Sunset: \\d\\d:\\d\\d"));
		assertTrue(text(page, R.id.city_humidity).matches("Humidity: \\d+%"));
		assertTrue(text(page, R.id.city_pressure).matches("Pressure: \\d+ hpa"));
		assertNotNull(((ImageView) page.findViewById(R.id.city_img)).getDrawable());
		assertNotNull(((ImageView) page.findViewById(R.id.city_wind)).getDrawable());
		// An empty error text means no error is shown.
		assertEquals("", text(page, R.id.error_text));

		page.findViewById(R.id.city_reload).performClick();
		// Reload clears the temperature at once and fills it again when the answer arrives.
		assertEquals("", text(page, R.id.city_temp));
		Host.waitForWeather(main);
		assertTrue(text(page, R.id.city_temp).matches("-?\\d+°"));
	}

	@Test
	public void hourlyShowsNineSlotsWithRain() throws Exception {
		Main main = startWith("5128581", "NO");
		ListView list = (ListView) Host.page(main, 3).getView().findViewById(R.id.city_list);
		assertEquals(9, list.getAdapter().getCount());
		// Hourly slots show weekday and time, such as "Monday 15:00".
		assertTrue(text(item(main, 3, 0), R.id.forecast_date).matches("[A-Z][a-z]+day \\d\\d:\\d\\d"));
		assertTrue(text(item(main, 3, 0), R.id.forecast_temp).matches("-?\\d+° / -?\\d+°"));
		int rainy = 0;
		for (int i = 0; i < 9; i++) {
			TextView rain = (TextView) item(main, 3, i).findViewById(R.id.forecast_rain);
			// Rain text shows only on rainy slots, such as "2mm". At least one slot must have it.
			if (rain.getVisibility() == View.VISIBLE) {
				assertTrue(rain.getText().toString().matches("\\d+mm"));
				rainy++;
			}
		}
		assertTrue(rainy > 0);
	}

	@Test
	public void tenDaysShowsTenDays() throws Exception {
		Main main = startWith("5128581", "NO");
		ListView list = (ListView) Host.page(main, 4).getView().findViewById(R.id.city_list);
		assertEquals(10, list.getAdapter().getCount());
		// Daily rows show the weekday and two two-digit numbers joined by a dot.
		assertTrue(text(item(main, 4, 0), R.id.forecast_date).matches("[A-Z][a-z]+day \\d\\d\\.\\d\\d"));
		assertTrue(text(item(main, 4, 9), R.id.forecast_temp).matches("-?\\d+° / -?\\d+°"));
		assertNotNull(((ImageView) item(main, 4, 0).findViewById(R.id.forecast_img)).getDrawable());
	}

	@Test
	public void anUnknownCityShowsTheServerErrorOnEachPage() throws Exception {
		// Id 999 gets a failed answer, which each page shows as the server error text.
		Main main = startWith("999", "NO");
		for (int i = 2; i < 5; i++)
			assertEquals("Server error, please try again", text(Host.page(main, i).getView(), R.id.error_text));
	}

	@Test
	public void resultsArrivingAfterMainIsClosedAreDropped() throws Exception {
		// An active city makes the new Main start its three requests.
		saveActive("999", "NO");
		// AsyncTask runs its work one task after another, so the three requests wait for the gate.
		CountDownLatch gate = new CountDownLatch(1);
		// This blocker is queued first, so none of the requests can run while Main is still open.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
			}
		});
		// Main goes through its whole lifecycle while its requests wait.
		Robolectric.buildActivity(Main.class).setup().pause().stop().destroy();
		// Releases the queue, so the requests now finish after Main is destroyed.
		gate.countDown();
		CountDownLatch requestsDone = new CountDownLatch(1);
		// Queued behind the three requests on the serial executor, so its count reaches 0 only
		// after they are done.
		AsyncTask.SERIAL_EXECUTOR.execute(requestsDone::countDown);
		Host.waitFor(() -> requestsDone.getCount() == 0);
		// Delivers their results on the main thread. The test passes if handling them for a
		// destroyed Main throws nothing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutNetworkReloadShowsTheNetworkError() throws Exception {
		Main main = startWith("5128581", "NO");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, each reload must show the network error at once, before any
		// waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int i = 2; i < 5; i++) {
			View page = Host.page(main, i).getView();
			page.findViewById(R.id.city_reload).performClick();
			assertEquals("No network connection", text(page, R.id.error_text));
		}
	}
}
