/*
 * Builds a GET request for the forecast of one city id, taking units from the stored "metric"
 * preference, and sends it through the inherited task.
 */
package com.torroro.weathereasy.commands;

import android.content.Context;

import com.torroro.weathereasy.GlobalConstants;
import com.torroro.weathereasy.net.HTTPGlobals;
import com.torroro.weathereasy.net.HTTPRequest;
import com.torroro.weathereasy.net.Task;
import com.torroro.weathereasy.utils.PrefManager;

import java.io.IOException;

public class DailyHoursCommand extends Task<String>{

	public DailyHoursCommand(String id, Context ctx) {
		// No cnt parameter is sent, so the number of entries is not limited here; units default to
		// "metric" when unset.
		mRequest = new HTTPRequest(GlobalConstants.WEATHER_URL + "forecast?id="+id+"&mode=json&units="+PrefManager.getInstance(ctx).getString("metric", "metric")+"&lang=en&APPID=YOUR_OPENWEATHERMAP_APPID");
	}
	
	public void execute(Context ctx) throws IOException {
		super.execute(ctx, HTTPGlobals.GET);
	}

}
