/*
 * Callback receiving either a status code with a body, or an error text.
 */
package com.torroro.weathereasy.net;

public interface ResponseListener {
	public void onResponseReceived(int responseCode, String result);

	public void onResponseFailed(String error);
}
