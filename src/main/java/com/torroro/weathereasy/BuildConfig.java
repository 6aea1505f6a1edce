package com.torroro.weathereasy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
