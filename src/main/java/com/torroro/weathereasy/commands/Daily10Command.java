/*
 * Builds a GET request for a ten-day daily forecast of one city id, with units read from the
 * stored "metric" preference, and sends it through the inherited task.
 */
package com.torroro.weathereasy.commands;

import android.content.Context;

import com.torroro.weathereasy.GlobalConstants;
import com.torroro.weathereasy.net.HTTPGlobals;
import com.torroro.weathereasy.net.HTTPRequest;
import com.torroro.weathereasy.net.Task;
import com.torroro.weathereasy.utils.PrefManager;

import java.io.IOException;

public class Daily10Command extends Task<String> {

	public Daily10Command(String id, Context ctx) {	
		// Units fall back to "metric" when the preference is unset, and cnt=10 limits the reply to
		// ten days.
		mRequest = new HTTPRequest(
				GlobalConstants.WEATHER_URL + "forecast/daily?id=" + id
						+ "&cnt=10&mode=json&units="
						+ PrefManager.getInstance(ctx).getString("metric", "metric")
						+ "&lang=en&APPID=YOUR_OPENWEATHERMAP_APPID");
	}
	

	public void execute(Context ctx) throws IOException {
		super.execute(ctx, HTTPGlobals.GET);
	}

}
