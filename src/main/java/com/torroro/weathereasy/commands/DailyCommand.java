/*
 * Builds a GET request for the current weather of one city id; unlike the forecast commands, the
 * units string comes from the caller instead of preferences.
 */
package com.torroro.weathereasy.commands;

import android.content.Context;

import com.torroro.weathereasy.GlobalConstants;
import com.torroro.weathereasy.net.HTTPGlobals;
import com.torroro.weathereasy.net.HTTPRequest;
import com.torroro.weathereasy.net.Task;

import java.io.IOException;

public class DailyCommand extends Task<String> {

	public DailyCommand(String id, String units) {
		mRequest = new HTTPRequest(
				GlobalConstants.WEATHER_URL + "weather?id=" + id
						+ "&mode=json&units=" 
						+ units
						+ "&lang=en&APPID=YOUR_OPENWEATHERMAP_APPID");
	}

	/**
	 * Sends the request built in the constructor as an HTTP GET.
	 */
	public void execute(Context ctx) throws IOException {
		super.execute(ctx, HTTPGlobals.GET);
	}
}
