/*
 * Outcome callbacks for a Task: a response body with its status code, a failure text, or no
 * network.
 */
package com.torroro.weathereasy.net;

public interface TaskResult {

	public void onResultReceived(String result, int responseCode);

	public void onResultFailed(String error);

	public void onNetWorkError();
}
