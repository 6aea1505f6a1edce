/*
 * Holds three int values that are set and read directly, with no logic.
 */
package com.torroro.weathereasy.model;

public class BackgroundType {

	public int img1;
	public int img2;
	public int img3;

}
