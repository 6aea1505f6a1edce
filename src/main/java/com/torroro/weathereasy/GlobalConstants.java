package com.torroro.weathereasy;

public class GlobalConstants {

	/**
	 * Must be the package that holds the drawables, since Main looks up backgrounds by name in it.
	 */
	public static final String PACKAGE = "com.torroro.weathereasy";
	
	public static final String APP_ID = "YOUR_APP_ID";
	
	public static final int HTTP_CONNECTION_TIMEOUT = 10000;
	public static final int HTTP_READ_TIMEOUT = 10000;	
	public static final int HTTP_READ_TIMEOUT_FILEUPLOAD = 60000;
}
