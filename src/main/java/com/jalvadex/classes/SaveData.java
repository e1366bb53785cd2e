/*
 * Wraps one private preferences file for string values by key; a missing key reads back as an
 * empty string, so isExist is what tells absent from stored-empty.
 */
package com.jalvadex.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's string settings (one-time flags, sync timestamps) in SharedPreferences.
 */
public class SaveData {

	private SharedPreferences pref;

	public SaveData(Context context) {
		pref = context.getSharedPreferences("DradaLio", Context.MODE_PRIVATE);
	}

	public boolean isExist(String key) {
		return pref.contains(key);
	}

	public void saveString(String key, String value) {
		// commit writes to disk before returning.
		pref.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return pref.getString(key, "");
	}
}
