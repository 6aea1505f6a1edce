/*
 * Runs one HTTPRequest off the main thread and reports back on the main thread through the
 * TaskResult given to setCommandResult. It sends a plain request, or a file upload when a
 * FileParam is set. The response listener stores code, body or error in fields during
 * doInBackground. onPostExecute then picks the success or failure callback by whether an error
 * string was recorded. setCommandResult must come before execute; setFileParam is optional.
 */
package com.torroro.weathereasy.net;

import android.os.AsyncTask;

public class AsycTasker extends AsyncTask<HTTPRequest, String, String> {

	private int responseCode;
	private String result;
	private String error = null;
	private FileParam fileParam;

	@Override
	protected String doInBackground(HTTPRequest... params) {
		try {
			// Only the first request in params is used; the listener fills the fields that
			// onPostExecute reads, while the task's own return value is always null.
			if (fileParam == null)
				params[0].request(new ResponseListener() {

					@Override
					public void onResponseReceived(int _responseCode,
							String _result) {
						responseCode = _responseCode;
						result = _result;
					}

					@Override
					public void onResponseFailed(String _error) {
						error = _error;
					}
				});
			else
				params[0].uploadFile(fileParam.paramName, fileParam.file,
						fileParam.fileName, new ResponseListener() {

							@Override
							public void onResponseReceived(int _responseCode,
									String _result) {
								responseCode = _responseCode;
								result = _result;
							}

							@Override
							public void onResponseFailed(String _error) {
								error = _error;
							}
						});

		} catch (Exception e) {
			// A thrown exception is reported the same way as a failed response, using its toString
			// text.
			error = e.toString();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String taskResult) {
		// Success whenever neither a failure callback nor an exception set error, whatever
		// responseCode holds.
		if (error == null)
			mCommandResult.onResultReceived(result, responseCode);
		else
			mCommandResult.onResultFailed(error);
	}

	private TaskResult mCommandResult;

	public void setCommandResult(TaskResult mCommandResult) {
		this.mCommandResult = mCommandResult;
	}

	public void setFileParam(FileParam fileParam) {
		this.fileParam = fileParam;
	}

}
