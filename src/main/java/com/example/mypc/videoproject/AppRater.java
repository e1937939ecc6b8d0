/*
 * Opens the private "apprater" preferences from the given context at construction and keeps both;
 * the enabled flag starts true.
 */
package com.example.mypc.videoproject;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppRater {

	private SharedPreferences prefs = null;
	private Context context = null;
	private Boolean enabled = true;

	public AppRater(Context context) {
		this.context = context;
		// The "apprater" file is separate from "VATVol".
		prefs = this.context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}
}
