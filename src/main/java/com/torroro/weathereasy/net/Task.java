/*
 * Base for network commands. The caller registers a TaskResult; execute then sets the HTTP method
 * on the request held in mRequest and hands it to a new AsycTasker, which reports to that
 * TaskResult. Without an active or connecting network, execute skips the request and calls
 * onNetWorkError at once. registerCommandResultReceiver therefore has to run before execute.
 */
package com.torroro.weathereasy.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

public abstract class Task<T> {

	protected HTTPRequest mRequest;
	protected TaskResult mCommandResult;
	protected AsycTasker tasker;

	public void execute(Context context, String requestMethod)
			throws IOException {
		if (hasNetWork(context)) {
			// A null mRequest makes execute do nothing, with no callback at all.
			if (mRequest != null) {
				mRequest.requestMethod = requestMethod;
				// A fresh AsycTasker each call, since one AsyncTask instance runs only once;
				// tasker keeps the latest for cancel.
				tasker = new AsycTasker();
				tasker.setCommandResult(mCommandResult);
				tasker.execute(mRequest);
			}
		} else
			mCommandResult.onNetWorkError();
	}

	public void execute(Context context, String requestMethod, FileParam param)
			throws IOException {
		if (hasNetWork(context)) {
			if (mRequest != null) {
				mRequest.requestMethod = requestMethod;
				tasker = new AsycTasker();
				tasker.setCommandResult(mCommandResult);
				// A null param sends a plain request, the same as the two-argument execute.
				if (param != null)
					tasker.setFileParam(param);
				tasker.execute(mRequest);
			}
		} else
			mCommandResult.onNetWorkError();
	}

	/**
	 * Does nothing when no execute created a tasker, as with no network.
	 */
	public void cancel() {
		if (tasker != null)
			tasker.cancel(true);
	}

	public void registerCommandResultReceiver(TaskResult commandResult) {
		mCommandResult = commandResult;
	}

	private boolean hasNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection still being set up also counts as available.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
}
