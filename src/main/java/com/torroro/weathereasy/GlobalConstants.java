package com.torroro.weathereasy;

public class GlobalConstants {

	/**
	 * Must be the package that holds the drawables, since Main looks up backgrounds by name in it.
	 */
	public static final String PACKAGE = "com.torroro.weathereasy";
	
	/**
	 * Base address of the weather service; the system property weather.url points it elsewhere,
	 * such as at the stand-in in stubs/weather.
	 */
	public static final String WEATHER_URL = System.getProperty("weather.url",
			"http://api.openweathermap.org/data/2.5/");

	public static final String APP_ID = "YOUR_APP_ID";
	
	public static final int HTTP_CONNECTION_TIMEOUT = 10000;
	public static final int HTTP_READ_TIMEOUT = 10000;	
	public static final int HTTP_READ_TIMEOUT_FILEUPLOAD = 60000;
}
