/*
 * Shows the current weather for the active city. update(City) clears the fields, shows a spinner
 * and starts a DailyCommandTask, which runs a DailyCommand with the city id and the chosen units.
 * The TaskResult callbacks parse the JSON reply into the views and then hide the spinner again. A
 * refresh can come from the reload button, from opening the view, or from Main's shared
 * updateEventManager. The listener for that manager is added in onCreateView and removed in
 * onDestroyView.
 */
package com.torroro.weathereasy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torroro.weathereasy.commands.DailyCommand;
import com.torroro.weathereasy.model.City;
import com.torroro.weathereasy.net.TaskResult;
import com.torroro.weathereasy.update.OnUpdateEventListener;
import com.torroro.weathereasy.utils.PrefManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ShowCity extends Fragment {

	private TextView city_name;
	private ImageView city_img;
	private TextView city_temp;
	private TextView city_sunrise;
	private TextView city_sunset;
	private TextView city_humidity;
	private TextView city_pressure;
	private ImageView city_wind;
	private TextView city_lastupdate;
	private ImageView city_reload;
	private ProgressBar city_progress;
	private TextView error_text;
	private City city;
	/**
	 * sdf formats sunrise and sunset as hours and minutes, and sdfLast stamps the time of the last
	 * successful parse.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat sdfLast = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm:ss");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_city, container, false);

		city_name = (TextView) view.findViewById(R.id.city_name);
		city_img = (ImageView) view.findViewById(R.id.city_img);
		city_temp = (TextView) view.findViewById(R.id.city_temp);
		city_sunrise = (TextView) view.findViewById(R.id.city_sunrise);
		city_sunset = (TextView) view.findViewById(R.id.city_sunset);
		city_humidity = (TextView) view.findViewById(R.id.city_humidity);
		city_pressure = (TextView) view.findViewById(R.id.city_pressure);
		city_wind = (ImageView) view.findViewById(R.id.city_wind);
		city_lastupdate = (TextView) view.findViewById(R.id.city_lastupdate);
		city_reload = (ImageView) view.findViewById(R.id.city_reload);
		city_progress = (ProgressBar) view.findViewById(R.id.city_progress);
		error_text = (TextView) view.findViewById(R.id.error_text);

		// The weather icon and the wind icon are both squares of screenWidth/8, so a width of 720
		// gives 90 px.
		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
				PrefManager.getInstance(getActivity()).getInt("screenWidth") / 8,
				PrefManager.getInstance(getActivity()).getInt("screenWidth") / 8);
		img_params.gravity = Gravity.CENTER_VERTICAL;
		city_img.setLayoutParams(img_params);

		LinearLayout.LayoutParams wind_params = new LinearLayout.LayoutParams(
				PrefManager.getInstance(getActivity()).getInt("screenWidth") / 8,
				PrefManager.getInstance(getActivity()).getInt("screenWidth") / 8);
		wind_params.gravity = Gravity.CENTER_VERTICAL;
		city_wind.setLayoutParams(wind_params);

		city_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				update(getActivity());
			}
		});

		update(getActivity());
		// The listener is removed again in onDestroyView, so update events that arrive after the
		// view is gone do not reach views that no longer exist.
		Main.updateEventManager.addListener(updateListener);
		return view;
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Main.updateEventManager.delListener(updateListener);
	}
	
	
	
	
	
	public void update(Context context) {

		// The city to show is the active one held in Main's database, not a value passed in.
		update(((Main) getActivity()).getDB().getActive());
	}

	OnUpdateEventListener updateListener = new OnUpdateEventListener() {
		@Override
		public void onUpdate(City _city) {
			update(_city);
		}
	};

	/**
	 * A city with a null name is treated as no selection, and the "no selected" message is shown.
	 * The _city value itself must not be null.
	 */
	public void update(City _city) {
		this.city = _city;
		if (city.name != null) {
			city_name.setText(new StringBuilder(city.name).append("("+city.country+")").toString());
			// A city whose isPosition is "YES" gets a small location icon before its name.
			if (city.isPosition.equals("YES")) {
				city_name.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.location_icon_mini, 0, 0, 0);
			} else {
				city_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			// The reload button stays hidden and the spinner visible until one of the task
			// callbacks swaps them back.
			city_reload.setVisibility(View.INVISIBLE);
			city_progress.setVisibility(View.VISIBLE);

			city_img.setImageResource(0);
			city_temp.setText("");
			city_sunrise.setText("");
			city_sunset.setText("");
			city_humidity.setText("");
			city_pressure.setText("");
			city_wind.setImageResource(0);
			city_lastupdate.setText("");

			error_text.setText("");
			new DailyCommandTask().start();
		} else {
			city_name.setText("");
			city_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			city_img.setImageResource(0);
			city_temp.setText("");
			city_sunrise.setText("");
			city_sunset.setText("");
			city_humidity.setText("");
			city_pressure.setText("");
			city_wind.setImageResource(0);
			city_lastupdate.setText("");
			error_text.setText(getString(R.string.no_selected));
		}
	}

	/**
	 * Maps a wind direction to one of eight icons in 45 degree sectors that begin at 11.25. Shared
	 * edges go to the earlier branch, so 56.25 gives windicon_eny. Values below 11.25 or above
	 * 326.25 fall through to windicon_e; for example, 200 gives windicon_dk.
	 */
	private int getWindIcon(double deg) {
		int icon;
		if (deg >= 11.25 && deg <= 56.25) {
			icon = R.drawable.windicon_eny;
		} else if (deg >= 56.25 && deg <= 101.25) {
			icon = R.drawable.windicon_ny;
		} else if (deg >= 101.25 && deg <= 146.25) {
			icon = R.drawable.windicon_dny;
		} else if (deg >= 146.25 && deg <= 191.25) {
			icon = R.drawable.windicon_d;
		} else if (deg >= 191.25 && deg <= 236.25) {
			icon = R.drawable.windicon_dk;
		} else if (deg >= 236.25 && deg <= 281.25) {
			icon = R.drawable.windicon_k;
		} else if (deg >= 281.25 && deg <= 326.25) {
			icon = R.drawable.windicon_ek;
		} else {
			icon = R.drawable.windicon_e;
		}
		return icon;
	}

	

	/**
	 * Bridges one DailyCommand run to this fragment's views through the TaskResult callbacks.
	 */
	private class DailyCommandTask implements TaskResult {
		public void start() {
			try {
				DailyCommand command = new DailyCommand(city.id,
						PrefManager.getInstance(getActivity()).getString(
								"metric", "metric"));
				command.registerCommandResultReceiver(this);
				command.execute(getActivity());
			} catch (Exception err) {
				err.printStackTrace();
				onResultFailed(err.toString());
			}
		}

		@Override
		public void onResultReceived(String data, int _httpCode) {
			// The reply can come after the fragment has been detached, and getString and
			// getResources would then throw, so such late results are dropped.
			if (!isAdded())
				return;
			boolean error = false;
			try {
				JSONObject jObj = new JSONObject(data);

				// The weather icon is found by name as "w" plus the icon code of the first
				// "weather" entry.
				if (jObj.has("weather"))
					city_img.setImageResource(getResources().getIdentifier(
							"drawable/w"
									+ jObj.getJSONArray("weather")
											.getJSONObject(0).getString("icon"),
							null, GlobalConstants.PACKAGE));
				if (jObj.has("wind"))
					city_wind.setImageResource(getWindIcon(jObj.getJSONObject(
							"wind").getDouble("deg")));
				if (jObj.has("main")) {
					// getInt truncates decimals, so a temperature of 21.7 shows as 21°.
					int temp = jObj.getJSONObject("main").getInt("temp");
					int humidity = jObj.getJSONObject("main").getInt(
							"humidity");
					int pressure = jObj.getJSONObject("main").getInt(
							"pressure");
					city_temp.setText(new StringBuilder().append(temp)
							.append("°").toString());
					city_humidity
							.setText(new StringBuilder()
									.append(getString(R.string.weather_humidity))
									.append(" ").append(humidity).append("%")
									.toString());
					city_pressure.setText(new StringBuilder()
							.append(getString(R.string.weather_pressure))
							.append(" ").append(pressure).append(" hpa")
							.toString());
				}
				if (jObj.has("sys")) {
					// The reply gives times in seconds, so they are multiplied by 1000 for Date.
					// They are then formatted in the device's default time zone.
					long sunrise = jObj.getJSONObject("sys").getLong("sunrise");
					city_sunrise
							.setText(new StringBuilder()
									.append(getString(R.string.weather_sunrise))
									.append(" ")
									.append(sdf.format(new Date(
											sunrise * 1000))).toString());
					long sunset = jObj.getJSONObject("sys").getLong("sunset");
					city_sunset.setText(new StringBuilder()
							.append(getString(R.string.weather_sunset))
							.append(" ").append(sdf.format(new Date(sunset*1000)))
							.toString());
				}
				city_lastupdate.setText(sdfLast.format(new Date()));
			} catch (Exception err) {
				error = true;
			}
			if (error)
				error_text.setText(getString(R.string.server_error));
			// The reload button and the spinner are restored whether or not parsing succeeded.
			city_reload.setVisibility(View.VISIBLE);
			city_progress.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onResultFailed(String errStr) {
			if (!isAdded())
				return;
			city_reload.setVisibility(View.VISIBLE);
			city_progress.setVisibility(View.INVISIBLE);
			error_text.setText(getString(R.string.server_error));
		}

		@Override
		public void onNetWorkError() {
			// The network error path resets the same controls but shows a different message.
			city_reload.setVisibility(View.VISIBLE);
			city_progress.setVisibility(View.INVISIBLE);
			error_text.setText(getString(R.string.network_error));
		}
	}
}
