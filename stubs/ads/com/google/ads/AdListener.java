/*
 * Stand-in for the ad SDK, which no package registry serves and which is not rebuilt here.
 * It asks for no ad and delivers none, so the app's ad area stays hidden.
 */
package com.google.ads;

/** What an AdView reports; the stand-in reports nothing. */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
