/*
 * A settings screen: it lets the user pick Celsius or Fahrenheit, choose a background picture in
 * another activity, and start outside intents for mail, store rating, other apps and sharing. The
 * units choice is stored under the "metric" preference, and the hosting Main is then asked to
 * update(false). The background thumbnail is sized from the stored "screenWidth" preference. A
 * background choice comes back through onActivityResult, and setBackground stores it and forwards
 * it to Main only when it differs from the stored value. Every path casts getActivity() to Main,
 * so the fragment must be hosted by that activity.
 */
package com.torroro.weathereasy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.torroro.weathereasy.utils.PrefManager;

public class Options extends Fragment {

	/**
	 * These two buttons mirror the "metric" preference: "metric" means Celsius, and any other
	 * stored value shows Fahrenheit.
	 */
	private RadioButton options_celsius;
	private RadioButton options_fahrenheit;
	/**
	 * The frame is a green square of screenWidth/6, and the picture inside it is 6 px smaller with
	 * a 3 px inset, which leaves a 3 px green border. For example, a width of 720 gives a 120 px
	 * frame and a 114 px picture, so 3 px remain on every side.
	 */
	private RelativeLayout background_layout;
	private ImageView background;
	private LinearLayout options_email;
	private LinearLayout options_rate;
	private LinearLayout options_apps;
	private LinearLayout options_share;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.options, container, false);

		options_celsius = (RadioButton) view.findViewById(R.id.options_celsius);
		options_fahrenheit = (RadioButton) view
				.findViewById(R.id.options_fahrenheit);
		options_email = (LinearLayout) view.findViewById(R.id.options_email);
		options_rate = (LinearLayout) view.findViewById(R.id.options_rate);
		options_apps = (LinearLayout) view.findViewById(R.id.options_apps);
		options_share = (LinearLayout) view.findViewById(R.id.options_share);
		background_layout = (RelativeLayout) view
				.findViewById(R.id.background_layout);
		background = (ImageView) view.findViewById(R.id.background);
		LinearLayout.LayoutParams bl_params = new LinearLayout.LayoutParams(
				PrefManager.getInstance(getActivity()).getInt("screenWidth") / 6,
				PrefManager.getInstance(getActivity()).getInt("screenWidth") / 6);
		bl_params.leftMargin = 30;
		background_layout.setLayoutParams(bl_params);
		background_layout.setBackgroundColor(Color.parseColor("#00ff00"));
		RelativeLayout.LayoutParams b_params = new RelativeLayout.LayoutParams(
				PrefManager.getInstance(getActivity()).getInt("screenWidth") / 6 - 6,
				PrefManager.getInstance(getActivity()).getInt("screenWidth") / 6 - 6);
		b_params.leftMargin = 3;
		b_params.topMargin = 3;
		background.setLayoutParams(b_params);

		// setBackground only calls Main when the number differs from the stored one, and here it
		// is read from storage, so the host has to be told directly to apply the stored background
		// (default 1).
		setBackground(PrefManager.getInstance(getActivity()).getInt("background", 1));
		((Main) getActivity()).setBackground(PrefManager.getInstance(getActivity()).getInt("background", 1));

		// The button is checked before any listener is attached, so setting the initial state
		// writes nothing and starts no refresh.
		if (PrefManager.getInstance(getActivity()).getString("metric",
				"metric").equals("metric")) {
			options_celsius.setChecked(true);
		} else {
			options_fahrenheit.setChecked(true);
		}

		// The change listener fires both on checking and on unchecking, and only the checked side
		// acts, so one switch of units gives one write and one refresh.
		options_celsius
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							PrefManager.getInstance(getActivity()).setString(
									"metric", "metric");
							((Main) getActivity()).update(false);
						}
					}
				});

		options_fahrenheit
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							PrefManager.getInstance(getActivity()).setString(
									"metric", "imperial");
							((Main) getActivity()).update(false);
						}
					}
				});
		// All five views share one listener, which tells them apart by view id.
		options_email.setOnClickListener(click_listener);
		options_rate.setOnClickListener(click_listener);
		options_apps.setOnClickListener(click_listener);
		background.setOnClickListener(click_listener);
		options_share.setOnClickListener(click_listener);
		return view;
	}

	private View.OnClickListener click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// Each outside intent catches ActivityNotFoundException and ignores it, so a tap does
			// nothing on a device with no app to handle it.
			case R.id.options_email:
				final Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "contact@mail.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"easyweather");
				emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getActivity().startActivity(Intent.createChooser(emailIntent, ""));
				} catch (android.content.ActivityNotFoundException ex) {

				}
				break;
			case R.id.options_rate:
				// The store link is built from this app's own package name, so it still points to
				// the right listing if the package changes.
				Uri uri = Uri.parse("market://details?id="
						+ getActivity().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getActivity().startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {

				}
				break;
			case R.id.options_apps:
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://search?q=pub:ExampleDev"));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getActivity().startActivity(i);
				}

				catch (ActivityNotFoundException e) {

				}
				break;
			// The picker is started from the fragment, not from the activity, so its result comes
			// back to this fragment's onActivityResult.
			case R.id.background:
				Intent bg_intent = new Intent(getActivity(),
						BackgroundSelecter.class);
				startActivityForResult(bg_intent, 0);
				break;
			// The shared text is the store web page for this package. The chooser title comes from
			// a string resource.
			case R.id.options_share:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"https://play.google.com/store/apps/details?id="
										+ getActivity().getPackageName());

				try {
					Intent shareIntent = Intent.createChooser(sharingIntent,
							getString(R.string.select));
					shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(shareIntent);
				} catch (Exception ex) {

				}
				break;
			}
		}
	};

	/**
	 * Only an OK result that carries a "num" extra is used; the request code is not checked.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data.hasExtra("num")) {
			setBackground(data.getIntExtra("num", 0));
		}
	}

	/**
	 * The thumbnail resource is named from the number, so 3 becomes "drawable/background3_thumb".
	 * The number is saved and sent to Main only when it differs from the stored one.
	 */
	private void setBackground(int num) {
		background.setImageResource(getDrawableId("background" + num + "_thumb",
				getActivity(), GlobalConstants.PACKAGE));
		if (num != PrefManager.getInstance(getActivity()).getInt("background", 1)) {
			PrefManager.getInstance(getActivity()).setInt("background", num);
			((Main) getActivity()).setBackground(num);
		}
	}

	/**
	 * getIdentifier returns 0 when the app package has no drawable with that name.
	 */
	public static int getDrawableId(String name, Context context,
			String appPackage) {
		return context.getResources().getIdentifier("drawable/" + name, null,
				appPackage);
	}
}
