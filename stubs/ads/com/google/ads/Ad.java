/*
 * Stand-in for the ad SDK, which no package registry serves and which is not rebuilt here.
 * It asks for no ad and delivers none, so the app's ad area stays hidden.
 */
package com.google.ads;

/** An ad that was delivered; the stand-in never delivers one. */
public interface Ad {
}
