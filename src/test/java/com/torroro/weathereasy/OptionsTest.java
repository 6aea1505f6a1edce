/*
 * Robolectric tests for the options page, pager position 0: the temperature unit, the background
 * picker, and the email, rate, more-apps and share buttons. Each test begins from cleared
 * preferences and a fresh Main. The unit test reuses WeatherPagesTest's start-up, so a city is
 * active and pages 2 and 3 have values to compare.
 */
package com.torroro.weathereasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torroro.weathereasy.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J2 to J4 on the options page. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	private Main main;
	private View page;

	@Before
	public void setUp() throws Exception {
		Host.resetPreferences();
		main = Robolectric.buildActivity(Main.class).setup().get();
		page = Host.page(main, 0).getView();
	}

	private static int shown(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private int temperature() {
		String text = ((TextView) Host.page(main, 2).getView().findViewById(R.id.city_temp)).getText().toString();
		// Strips the degree sign, so "21°" gives 21 and "-3°" gives -3. An empty text throws
		// NumberFormatException.
		return Integer.parseInt(text.replace("°", ""));
	}

	@Test
	public void fahrenheitIsStoredAndThePagesFetchInIt() throws Exception {
		// New York is saved as active, not a position city, and fetched in the default metric
		// unit.
		main = WeatherPagesTest.startWith("5128581", "NO");
		page = Host.page(main, 0).getView();
		int celsius = temperature();
		String hourCelsius = ((TextView) WeatherPagesTest.item(main, 3, 0).findViewById(R.id.forecast_temp)).getText().toString();

		// Fahrenheit stores "imperial" under the key "metric" and reloads the weather pages.
		page.findViewById(R.id.options_fahrenheit).performClick();
		assertEquals("imperial", PrefManager.getInstance(main).getString("metric"));
		Host.waitForWeather(main);
		// Converted in integer math with a tolerance of 2 for rounding. For example, 21 gives
		// 21*9/5+32 = 69, so 67 to 71 passes.
		assertEquals(celsius * 9 / 5 + 32, temperature(), 2);
		String hourFahrenheit = ((TextView) WeatherPagesTest.item(main, 3, 0).findViewById(R.id.forecast_temp)).getText().toString();
		// The first hourly slot must also change, so that page was fetched again in the new unit.
		assertTrue(!hourFahrenheit.equals(hourCelsius));

		// A new Main restores the stored unit and checks its radio button.
		main = Robolectric.buildActivity(Main.class).setup().get();
		page = Host.page(main, 0).getView();
		assertTrue(((RadioButton) page.findViewById(R.id.options_fahrenheit)).isChecked());
		page.findViewById(R.id.options_celsius).performClick();
		assertEquals("metric", PrefManager.getInstance(main).getString("metric"));
		Host.waitForWeather(main);
		// Back in metric, the reading must be within 1 of the first Celsius value.
		assertEquals(celsius, temperature(), 1);
	}

	@Test
	public void aPickedBackgroundIsAppliedAndKept() {
		page.findViewById(R.id.background).performClick();
		// The background button starts BackgroundSelecter for a result. Its intent is reused to
		// build the picker.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BackgroundSelecter.class.getName(), request.intent.getComponent().getClassName());

		BackgroundSelecter picker = Robolectric.buildActivity(BackgroundSelecter.class, request.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.picture_list);
		// The picker lists 7 rows, and the last row's third slot is hidden.
		assertEquals(7, list.getAdapter().getCount());
		View lastRow = list.getAdapter().getView(6, null, list);
		assertEquals(View.GONE, lastRow.findViewById(R.id.item3).getVisibility());
		View thirdRow = list.getAdapter().getView(2, null, list);
		// The third row's second slot returns picture 8 in the extra "num".
		thirdRow.findViewById(R.id.item2).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(8, shadowOf(picker).getResultIntent().getIntExtra("num", 0));

		// Hands the picker's result back to Main the way the system would.
		shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(R.drawable.background8, MainTest.drawn(main.findViewById(R.id.main_layout)));
		// The options page then shows the thumbnail of the picked background.
		assertEquals(R.drawable.background8_thumb, shown((ImageView) page.findViewById(R.id.background)));

		// A new Main draws background8, so the pick was stored.
		main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(R.drawable.background8, MainTest.drawn(main.findViewById(R.id.main_layout)));
	}

	@Test
	public void aPickerClosedWithoutAPickChangesNothing() {
		page.findViewById(R.id.background).performClick();
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		// A cancelled result without data must leave the background, the thumbnail and the stored
		// value at their defaults.
		shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.background1, MainTest.drawn(main.findViewById(R.id.main_layout)));
		assertEquals(R.drawable.background1_thumb, shown((ImageView) page.findViewById(R.id.background)));
		// The second argument is getInt's default, so 1 also passes when nothing was stored.
		assertEquals(1, PrefManager.getInstance(main).getInt("background", 1));
	}

	@Test
	public void theLinksStartTheirIntents() {
		page.findViewById(R.id.options_email).performClick();
		// The email button starts only a chooser that wraps the send intent, with one recipient
		// and the subject easyweather.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A null next intent shows the click started a single activity.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("contact@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("easyweather", email.getStringExtra(Intent.EXTRA_SUBJECT));

		page.findViewById(R.id.options_rate).performClick();
		// Rate and more-apps start their market URIs directly, without a chooser.
		assertEquals(Uri.parse("market://details?id=com.torroro.weathereasy"), shadowOf(main).getNextStartedActivity().getData());
		page.findViewById(R.id.options_apps).performClick();
		assertEquals(Uri.parse("market://search?q=pub:ExampleDev"), shadowOf(main).getNextStartedActivity().getData());

		// Share also goes through a chooser. Its text is this app's store page.
		page.findViewById(R.id.options_share).performClick();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.torroro.weathereasy",
				shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withNoAppForALinkNothingBreaks() {
		// With checkActivities on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, as on a device without the matching app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The system's chooser is there on every device, and says itself that no app can share.
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "ChooserActivity";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
		// None of the four clicks may throw, although only the chooser resolves.
		for (int id : new int[] { R.id.options_email, R.id.options_rate, R.id.options_apps, R.id.options_share })
			page.findViewById(id).performClick();
		// Only email and share, which use the chooser, start anything. The two market intents are
		// dropped.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
