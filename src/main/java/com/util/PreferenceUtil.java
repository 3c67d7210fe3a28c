package com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small values (user id, map version, download progress, counters) in one shared
 * preferences file.
 */
public class PreferenceUtil {

	private static final String PREF_NAME = "gogo3_preference";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringPreference(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void setStringPreference(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static int getIntPreference(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void setIntPreference(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
