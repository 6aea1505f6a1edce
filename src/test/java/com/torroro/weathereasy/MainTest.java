/*
 * Robolectric tests of Main's start-up: the pager, dots and default background with nothing saved,
 * and what a restart restores from the database and preferences. Preferences are cleared before
 * each test. drawn() gives the resource a view's background was loaded from, so backgrounds and
 * dots are compared by resource id.
 */
package com.torroro.weathereasy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torroro.weathereasy.model.City;
import com.torroro.weathereasy.utils.PrefManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() throws Exception {
		Host.resetPreferences();
	}

	static int drawn(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startsOnTheCitiesPageWithFivePagesAndDots() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		// With no active city saved, Main opens on position 1, the cities page.
		assertEquals(1, pager.getCurrentItem());
		LinearLayout points = (LinearLayout) main.findViewById(R.id.points);
		assertEquals(5, points.getChildCount());
		// Dot 1 marks the current page with a different drawable from dot 0.
		assertEquals(R.drawable.main_point_1_off, drawn(points.getChildAt(0)));
		assertEquals(R.drawable.main_point_2, drawn(points.getChildAt(1)));
		assertEquals(View.GONE, main.findViewById(R.id.ad_layout).getVisibility());
		// background1 is used when no background preference is stored.
		assertEquals(R.drawable.background1, drawn(main.findViewById(R.id.main_layout)));
		assertEquals("No city selected",
				((TextView) Host.page(main, 2).getView().findViewById(R.id.error_text)).getText().toString());
	}

	@Test
	public void savedCitiesAndOptionsSurviveARestart() throws Exception {
		ActivityController<Main> first = Robolectric.buildActivity(Main.class).setup();
		// Parsed like one entry of the find list, so both flags start as NO.
		City city = new City(new JSONObject("{id:2950159,name:Berlin,coord:{lat:52.5,lon:13.4},sys:{country:DE}}"));
		first.get().getDB().addCity(city);
		first.get().getDB().setActive(city.id);
		// Stores background 7 in preferences directly. The restarted Main must draw background7.
		PrefManager.getInstance(first.get()).setInt("background", 7);
		// Takes the first Main through its whole lifecycle, so the check covers data kept after
		// closing.
		first.pause().stop().destroy();

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// With an active city saved, Main opens on position 2 instead of 1.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Berlin", main.getDB().getActive().name);
		ListView list = (ListView) Host.page(main, 1).getView().findViewById(R.id.cities_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(R.drawable.background7, drawn(main.findViewById(R.id.main_layout)));
	}
}
