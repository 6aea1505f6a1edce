/*
 * Static helpers for user messages. They offer a dialog that sends the user to the location
 * settings screen, a single shared progress dialog, and error or info messages shown as a toast or
 * as an alert with one OK button. The progress dialog lives in a static field. hideProgress can
 * therefore close only the one opened by the latest showProgress.
 */
package com.torroro.weathereasy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.torroro.weathereasy.R;

public class PopupManager {

	private static ProgressDialog progressdialog;

	public static void addGpsError(final Activity activity) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);
		alertDialogBuilder.setTitle("");
		alertDialogBuilder.setMessage(activity
				.getString(R.string.providers_enable));
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setPositiveButton(
				activity.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Any failure to open the location settings screen is ignored; the click
						// has already closed the dialog.
						try {
							activity.startActivity(new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						} catch (Exception e) {
						}
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public static void showProgress(Context context, String text,
			DialogInterface.OnCancelListener onCancelListener) {
		try {
			// ProgressDialog.show already displays the dialog. Making it cancelable lets Back
			// dismiss it, which runs onCancelListener. Any exception here is printed and otherwise
			// ignored.
			progressdialog = ProgressDialog.show(context, "", text, false);
			progressdialog.setCancelable(true);
			progressdialog.show();
			progressdialog.setOnCancelListener(onCancelListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideProgress() {
		try {
			// cancel rather than dismiss, so the cancel listener from showProgress runs here too.
			if (progressdialog != null)
				progressdialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showError(Context context, String text, int type) {
		showError(context, text, type, false);
	}

	public static void showError(Context context, String text, int type,
			boolean isLong) {
		// type 1 picks a toast, short unless isLong; any other value shows an alert that its OK
		// button cancels.
		if (type == 1)
			Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG
					: Toast.LENGTH_SHORT).show();
		else {
			final AlertDialog alertDialog = new AlertDialog.Builder(context)
					.create();
			alertDialog.setMessage(text);
			// The OK button sits in the negative slot of the alert.
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.cancel();
						}
					});
			alertDialog.show();
		}
	}

	public static void showMsg(final Context context, String title, String text) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();
					}
				});
		alertDialog.show();
	}

}
