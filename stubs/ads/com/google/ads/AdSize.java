/*
 * Stand-in for the ad SDK, which no package registry serves and which is not rebuilt here.
 * It asks for no ad and delivers none, so the app's ad area stays hidden.
 */
package com.google.ads;

/** Banner size only. */
public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
