/*
 * Wraps a private SharedPreferences file that holds two string settings. Each setter commits at
 * once, and each getter falls back to "video" or "single" when the setting is absent. getSettings
 * returns one shared instance, built from the first context it is given.
 */
package com.dorsalia.inputgallary.gallery.config;

import android.content.Context;
import android.content.SharedPreferences;

public class InputLibraryConfig {
	private static InputLibraryConfig config;
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * These two values are the preference keys, not defaults, so the input type is stored under
	 * the key "video".
	 */
	String input = "video";
	String videoCount = "single";
	private String VIDEO_TEXT_SETTINGS = "InputLibrarySettings";

	public InputLibraryConfig(Context c) {
		this.appSharedPrefs = c.getSharedPreferences(VIDEO_TEXT_SETTINGS, Context.MODE_PRIVATE);
		this.prefsEditor = appSharedPrefs.edit();
	}

	public static InputLibraryConfig getSettings(Context context) {
		if (config == null) {
			config = new InputLibraryConfig(context);
		}
		return config;
	}

	public void set_Input_Type(String inputType) {
		prefsEditor.putString(input, inputType).commit();
	}

	public String get_Input_Type() {

		return appSharedPrefs.getString(input, "video");
	}

	public void set_Videocount_Type(String videoCountType) {
		prefsEditor.putString(videoCount, videoCountType).commit();
	}

	public String get_Videocount_Type() {

		return appSharedPrefs.getString(videoCount, "single");
	}
}
