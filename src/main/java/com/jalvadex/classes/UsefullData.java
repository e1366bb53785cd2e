package com.jalvadex.classes;

import android.content.Context;

/**
 * Small helpers shared by every screen; Log writes the app's debug lines under one tag.
 */
public class UsefullData {

	/**
	 * The context is not kept; every helper here is static.
	 */
	public UsefullData(Context context) {
	}

	public static void Log(String message) {
		android.util.Log.d("DradaLio", message);
	}
}
