package com.torroro.weathereasy.net;

/**
 * Request methods that Task hands to HTTPRequest.
 */
public class HTTPGlobals {

	public static final String GET = "GET";
}
