/*
 * Singleton wrapper over the app's default SharedPreferences. getInstance keeps the first non-null
 * context it sees and builds the single instance from it. Each typed getter and setter maps to the
 * same key in that store. Every setter commits at once, writing before it returns.
 */
package com.torroro.weathereasy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefManager {

	protected static Context context;
	protected SharedPreferences cfgReader;
	protected SharedPreferences.Editor cfgWriter;

	private static PrefManager instance = null;

	protected PrefManager() {
		cfgReader = PreferenceManager.getDefaultSharedPreferences(context);
		// One editor is reused for all writes; each setter puts one value and commits it.
		cfgWriter = cfgReader.edit();
	}

	public static PrefManager getInstance(Context _context) {
		// Later contexts are ignored, so the first call fixes which context backs the preferences.
		if (context == null)
			context = _context;
		if (instance == null)
			instance = new PrefManager();
		return instance;
	}

	/**
	 * Lets callers check whether getInstance has run, without creating the instance.
	 */
	public static boolean isNull() {
		return instance == null;
	}

	public boolean getBoolean(String key, boolean defvalue) {
		return cfgReader.getBoolean(key, defvalue);
	}

	/**
	 * One-argument getters use fixed defaults: false for booleans, -1 for int and float, 0 for
	 * long, and null for String.
	 */
	public boolean getBoolean(String key) {
		return cfgReader.getBoolean(key, false);
	}

	public void setBoolean(String key, boolean value) {
		cfgWriter.putBoolean(key, value);
		// commit writes synchronously and returns whether it succeeded; that result is not passed
		// on.
		cfgWriter.commit();
	}

	public int getInt(String key, int defvalue) {
		return cfgReader.getInt(key, defvalue);
	}

	public int getInt(String key) {
		return cfgReader.getInt(key, -1);
	}

	public void setInt(String key, int num) {
		cfgWriter.putInt(key, num);
		cfgWriter.commit();
	}

	public long getLong(String key, long defvalue) {
		return cfgReader.getLong(key, defvalue);
	}

	public long getLong(String key) {
		return cfgReader.getLong(key, 0L);
	}

	public void setLong(String key, long num) {
		cfgWriter.putLong(key, num);
		cfgWriter.commit();
	}

	public String getString(String key, String defvalue) {
		return cfgReader.getString(key, defvalue);
	}

	public String getString(String key) {
		return cfgReader.getString(key, null);
	}

	public void setString(String key, String value) {
		cfgWriter.putString(key, value);
		cfgWriter.commit();
	}

	public float getFloat(String key, float defvalue) {
		return cfgReader.getFloat(key, defvalue);
	}

	public float getFloat(String key) {
		return cfgReader.getFloat(key, -1f);
	}

	public void setFloat(String key, float value) {
		cfgWriter.putFloat(key, value);
		cfgWriter.commit();
	}

	public void remove(String key) {
		cfgWriter.remove(key);
		cfgWriter.commit();
	}

}
