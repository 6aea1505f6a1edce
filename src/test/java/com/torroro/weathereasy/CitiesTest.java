/*
 * Robolectric tests for the cities page, pager position 1: searching for and adding a city,
 * locating the device, and selecting and deleting saved cities. Each test starts from cleared
 * preferences and a newly built Main. Tests that need saved cities write them through Main's
 * database and then build Main again. Server answers arrive on background threads, so checks that
 * follow a request go through Host.waitFor or waitForWeather, which idle the main looper between
 * polls.
 */
package com.torroro.weathereasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.torroro.weathereasy.model.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J5 to J8 on the cities page, against the weather stand-in and Robolectric's location manager. */
@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

	private Main main;
	private View page;

	@Before
	public void setUp() throws Exception {
		// Must run before Main is built, so Main's first PrefManager call binds to this test's
		// application.
		Host.resetPreferences();
		main = Robolectric.buildActivity(Main.class).setup().get();
		page = Host.page(main, 1).getView();
	}

	private void save(String id, String name, boolean active) {
		// Stored with both flags NO. setActive then marks the one active city.
		main.getDB().addCity(Host.city(id, name, "DE", "NO", "NO"));
		if (active)
			main.getDB().setActive(id);
	}

	/** Saves the cities, then starts Main anew, so that the page lists them. */
	private void restartWith(String activeName, String otherName) throws Exception {
		// The second city uses a different id, so addCity does not skip it as already known.
		save("2950159", activeName, true);
		if (otherName != null)
			save("2661552", otherName, false);
		main = Robolectric.buildActivity(Main.class).setup().get();
		page = Host.page(main, 1).getView();
		// Lets the weather requests of the new Main finish before the test acts.
		Host.waitForWeather(main);
	}

	private LocationManager enableProviders() {
		LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// Robolectric starts with both providers off, which makes locating ask for the settings
		// instead.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return manager;
	}

	private View row(int index) {
		ListView list = (ListView) page.findViewById(R.id.cities_list);
		// Builds the row fresh from the adapter, so it reflects the adapter's data at call time.
		return list.getAdapter().getView(index, null, list);
	}

	private int rows() {
		return ((ListView) page.findViewById(R.id.cities_list)).getAdapter().getCount();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void searchSuggestsNameAndCountryAndAddsThePickedCity() throws Exception {
		AutoCompleteTextView field = (AutoCompleteTextView) page.findViewById(R.id.city_name);
		field.setText("ber");
		// The adapter is set only once suggestions come back from the background request.
		Host.waitFor(() -> field.getAdapter() != null);
		// "ber" yields two suggestions, each shown as name(country). Bern is the second.
		assertEquals(2, field.getAdapter().getCount());
		assertEquals("Bern(CH)", field.getAdapter().getItem(1));

		field.setListSelection(1);
		// Completing the pick saves the city, empties the field and adds a row to the empty list.
		field.performCompletion();
		shadowOf(main.getMainLooper()).idle();
		assertEquals("", field.getText().toString());
		assertEquals(1, rows());
		assertEquals("Bern", text(row(0), R.id.city_item_name));
		assertEquals("CH", text(row(0), R.id.city_item_country));
	}

	@Test
	public void aNameWithASpaceFindsItsCity() throws Exception {
		AutoCompleteTextView field = (AutoCompleteTextView) page.findViewById(R.id.city_name);
		// The space must reach the server quoted, through HTTPRequest's URI rebuild.
		field.setText("New York");
		Host.waitFor(() -> field.getAdapter() != null);
		assertEquals("New York(US)", field.getAdapter().getItem(0));
	}

	@Test
	public void shortTextClearsTheSuggestions() throws Exception {
		AutoCompleteTextView field = (AutoCompleteTextView) page.findViewById(R.id.city_name);
		field.setText("ber");
		Host.waitFor(() -> field.getAdapter() != null);
		// Two characters drop the adapter at once, and the popup and spinner are hidden.
		field.setText("be");
		assertNull(field.getAdapter());
		assertFalse(field.isPopupShowing());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.city_name_progress).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, typing "bern" and cutting it back to "be" must still leave the
		// spinner hidden.
		shadowOf(cm).setActiveNetworkInfo(null);
		field.setText("bern");
		field.setText("be");
		assertEquals(View.INVISIBLE, page.findViewById(R.id.city_name_progress).getVisibility());
	}

	@Test
	public void withTheProvidersOffLocateAsksToEnableThem() {
		page.findViewById(R.id.get_location).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please enable the location providers", shadowOf(dialog).getMessage().toString());
		// The positive button opens the system location settings.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void locateSavesTheCityAtTheDevicePositionAsTheActivePositionCity() throws Exception {
		save("2950159", "Berlin", true);
		LocationManager manager = enableProviders();
		page.findViewById(R.id.get_location).performClick();
		// A progress dialog shows while the device position is awaited.
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(true, ShadowDialog.getLatestDialog().isShowing());

		// A fix at 46.9, 7.5 is answered as Bern. It is added as the second row, becomes active
		// and is flagged as the position city.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(46.9);
		fix.setLongitude(7.5);
		shadowOf(manager).simulateLocation(fix);
		Host.waitFor(() -> rows() == 2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		City active = main.getDB().getActive();
		assertEquals("Bern", active.name);
		assertEquals("YES", active.isPosition);
		// Position cities carry a left drawable on their name. Berlin, now inactive, is drawn in
		// grey #5e5e5e.
		assertNotNull(((TextView) row(1).findViewById(R.id.city_item_name)).getCompoundDrawables()[0]);
		assertEquals(Color.parseColor("#5e5e5e"), ((TextView) row(0).findViewById(R.id.city_item_name)).getCurrentTextColor());
	}

	@Test
	public void cancellingTheProgressStopsLocating() throws Exception {
		LocationManager manager = enableProviders();
		page.findViewById(R.id.get_location).performClick();
		// Cancelling must stop listening for locations, so the later fix saves nothing.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(main.getMainLooper()).idle();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		shadowOf(manager).simulateLocation(fix);
		// Gives a request started by the fix time to run before the saved cities are counted.
		Thread.sleep(300);
		shadowOf(main.getMainLooper()).idle();
		assertEquals(0, main.getDB().getCitys().size());
	}

	@Test
	public void selectingACityMakesItActiveAndJumpsToItsWeather() throws Exception {
		restartWith("Berlin", "Bern");
		// Clicking Bern's row makes it active and moves the pager to position 2. Pages 2 to 4 show
		// Bern's name at once.
		row(1).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Bern", main.getDB().getActive().name);
		assertEquals(Color.WHITE, ((TextView) row(1).findViewById(R.id.city_item_name)).getCurrentTextColor());
		for (int i = 2; i < 5; i++)
			assertEquals("Bern(DE)", text(Host.page(main, i).getView(), R.id.city_name));
		// Lets the weather requests started by the selection finish.
		Host.waitForWeather(main);
	}

	@Test
	public void deletingTheActiveCityEmptiesTheWeatherPages() throws Exception {
		restartWith("Berlin", null);
		// Deleting the only city, which is also the active one, leaves the list and all three
		// weather pages with their empty messages.
		row(0).findViewById(R.id.city_item_delete).performClick();
		assertEquals(0, rows());
		assertEquals("No city saved yet", text(page, R.id.error_text));
		for (int i = 2; i < 5; i++)
			assertEquals("No city selected", text(Host.page(main, i).getView(), R.id.error_text));
	}

	@Test
	public void deletingAnotherCityKeepsTheActiveOne() throws Exception {
		restartWith("Berlin", "Bern");
		// Row 1 is Bern, the inactive city.
		row(1).findViewById(R.id.city_item_delete).performClick();
		assertEquals(1, rows());
		assertEquals("Berlin", main.getDB().getActive().name);
		assertEquals("Berlin(DE)", text(Host.page(main, 2).getView(), R.id.city_name));
	}
}
