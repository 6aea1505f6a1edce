/*
 * Stand-in for the ad SDK, which no package registry serves and which is not rebuilt here.
 * It asks for no ad and delivers none, so the app's ad area stays hidden.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** An empty view in the ad area: it loads nothing and never calls its listener. */
public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}
}
