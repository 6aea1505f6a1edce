package com.torroro.weathereasy.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved or found city. Flags are the strings "YES" and "NO", as DbAdapter stores them.
 */
public class City {

	public String name;
	public String lat;
	public String lon;
	public String id;
	public String country;
	public String isPosition;
	public String isActive;

	/**
	 * Leaves every field null; DbAdapter fills it from a row.
	 */
	public City() {
	}

	/**
	 * One entry of the service's find list.
	 */
	public City(JSONObject object) throws JSONException {
		read(object);
		isPosition = "NO";
		isActive = "NO";
	}

	/**
	 * The service's current-weather answer for a coordinate: that city is the position city, and
	 * isActive is its active flag.
	 */
	public City(String response, String isActive) throws JSONException {
		read(new JSONObject(response));
		isPosition = "YES";
		this.isActive = isActive;
	}

	private void read(JSONObject object) throws JSONException {
		id = object.getString("id");
		name = object.getString("name");
		lat = object.getJSONObject("coord").getString("lat");
		lon = object.getJSONObject("coord").getString("lon");
		country = object.getJSONObject("sys").getString("country");
	}
}
