/*
 * Builds one three-hour forecast entry from a JSON object. It reads the time, the first weather
 * icon, min/max temperature from main, and rain and snow amounts, each only when its key is
 * present.
 */
package com.torroro.weathereasy.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ForecastHour {

	public long date;
	public String icon;
	public int min;
	public int max;
	public int rain;
	public int snow;

	public ForecastHour(JSONObject object) throws JSONException {
		if (object != null) {
			date = object.getLong("dt") * 1000L;

			if (object.has("weather"))
				icon = object.getJSONArray("weather").getJSONObject(0)
						.getString("icon");

			if (object.has("main")) {
				min = object.getJSONObject("main").getInt("temp_min");
				max = object.getJSONObject("main").getInt("temp_max");
			}
			// getInt truncates a fractional 3h amount, so 0.7 becomes 0; absent keys leave rain
			// and snow at 0.
			if (object.has("rain"))
				rain = object.getJSONObject("rain").getInt("3h");

			if (object.has("snow"))
				snow = object.getJSONObject("snow").getInt("3h");

		}
	}

}
