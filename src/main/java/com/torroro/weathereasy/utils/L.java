/*
 * Static logging helpers. Every overload turns its value into a string with String.valueOf and
 * ends in one of two methods that print to standard output while NEED_LOG is true; the second of
 * these prefixes a tag and a comma.
 */
package com.torroro.weathereasy.utils;

public class L {
	/**
	 * Has no setter in this class, so output is always printed.
	 */
	private static boolean NEED_LOG = true;

	public static void l(boolean value) {
		l(String.valueOf(value));
	}

	public static void l(int num) {
		l(String.valueOf(num));
	}

	public static void l(long num) {
		l(String.valueOf(num));
	}

	public static void l(float num) {
		l(String.valueOf(num));
	}

	public static void l(double num) {
		l(String.valueOf(num));
	}

	public static void l(Exception e) {
		// A null exception prints the text null.
		l(String.valueOf(e));
	}

	public static void l(String text) {
		if (NEED_LOG)
			System.out.println(text);
	}

	public static void l(String TAG, boolean value) {
		l(TAG, String.valueOf(value));
	}

	public static void l(String TAG, int num) {
		l(TAG, String.valueOf(num));
	}

	public static void l(String TAG, long num) {
		l(TAG, String.valueOf(num));
	}

	public static void l(String TAG, float num) {
		l(TAG, String.valueOf(num));
	}

	public static void l(String TAG, double num) {
		l(TAG, String.valueOf(num));
	}

	public static void l(String TAG, String text) {
		if (NEED_LOG)
			System.out.println(TAG + ", " + text);
	}

}
