/*
 * Builds one of two GET requests that locate cities, a search by name or a lookup by coordinates,
 * both with metric units and English text; execute sends whichever one the constructor built.
 */
package com.torroro.weathereasy.commands;

import android.content.Context;
import android.location.Location;

import com.torroro.weathereasy.GlobalConstants;
import com.torroro.weathereasy.net.HTTPGlobals;
import com.torroro.weathereasy.net.HTTPRequest;
import com.torroro.weathereasy.net.Task;

import java.io.IOException;

public class SearchCityCommand extends Task<String> {

	public SearchCityCommand(String name){
		mRequest = new HTTPRequest(
			GlobalConstants.WEATHER_URL + "find?q=" + name
				+ "&type=like&mode=json&APPID=YOUR_OPENWEATHERMAP_APPID&units=metric&lang=en");
	}

	/**
	 * Coordinates use Java's default double formatting, so a location at 51.5, -0.12 yields
	 * lat=51.5&lon=-0.12.
	 */
	public SearchCityCommand(Location location) {
			mRequest = new HTTPRequest(
			GlobalConstants.WEATHER_URL + "weather?lat="+ location.getLatitude()
				+ "&lon=" + location.getLongitude()
				+ "&APPID=YOUR_OPENWEATHERMAP_APPID&units=metric&lang=en");
	}

	public void execute(Context ctx) throws IOException {
		super.execute(ctx, HTTPGlobals.GET);
	}
}
