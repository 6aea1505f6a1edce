/*
 * Shows or hides the soft keyboard for an EditText.
 */
package com.torroro.weathereasy.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TextUtils {

	public static void addKeyBoard(final EditText et, final Context context) {
		// Focuses the field and puts the cursor after its last character. The keyboard request
		// then waits 50 ms on the view's queue, giving the focus change time to apply before
		// showSoftInput.
		et.requestFocus();
		et.setSelection(et.getText().length());
		et.postDelayed(new Runnable() {

			public void run() {
				InputMethodManager keyboard = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(et, 0);
			}
		}, 50);
	}

	public static void removeKeyBoard(final EditText et, final Context context) {
		// Works through the field's window token, so it acts on the window that holds that field.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

}
