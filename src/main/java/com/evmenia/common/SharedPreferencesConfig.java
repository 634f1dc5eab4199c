/*
 * Reads and writes single values in the private "config" preference file that the login screens
 * and GlobalParams share.
 */
package com.evmenia.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesConfig {
	private static final String NAME = "config";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getStringConfig(Context context, String key) {
		// A missing key reads as an empty string, never as null.
		return preferences(context).getString(key, "");
	}

	public static void saveStringConfig(Context context, String key, String value) {
		// apply saves in the background; the next read in this process already sees the new value.
		preferences(context).edit().putString(key, value).apply();
	}

	public static void saveIntConfig(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).apply();
	}
}
