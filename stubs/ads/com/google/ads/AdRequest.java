/*
 * Stand-in for the ad SDK, which no package registry serves and which is not rebuilt here.
 * It asks for no ad and delivers none, so the app's ad area stays hidden.
 */
package com.google.ads;

/** A request for an ad, with no targeting. */
public class AdRequest {

	/** Why no ad came; the stand-in never reports one. */
	public enum ErrorCode {
	}
}
