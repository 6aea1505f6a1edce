/*
 * Builds one daily forecast entry from a JSON object, reading the first weather icon and min/max
 * temperatures only when those keys are present.
 */
package com.torroro.weathereasy.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Forecast {

	public long date;
	public String icon;
	public int min;
	public int max;

	public Forecast(JSONObject object) throws JSONException {
		if (object != null) {
			// dt is in seconds and becomes milliseconds, so 1000 becomes 1000000; a null object
			// leaves every field at its default.
			date = object.getLong("dt") * 1000L;

			if (object.has("weather"))
				icon = object.getJSONArray("weather").getJSONObject(0)
						.getString("icon");

			if (object.has("temp")) {
				min = object.getJSONObject("temp").getInt("min");
				max = object.getJSONObject("temp").getInt("max");
			}
		}
	}

}
