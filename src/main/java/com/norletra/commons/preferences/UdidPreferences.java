/*
 * Stores and reads one string under a fixed key in a named SharedPreferences file; getUdid returns
 * null until setUdid has stored a value.
 */
package com.norletra.commons.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class UdidPreferences {

	private static final String NAME = "identity_device";

	private static final String KEY_UDID = "udid";

	public static String getUdid(Context context) {
		SharedPreferences pref = context.getSharedPreferences(NAME, Context.MODE_APPEND);
		return pref.getString(KEY_UDID, null);
	}

	public static void setUdid(Context context, String udid) {
		SharedPreferences pref = context.getSharedPreferences(NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_UDID, udid);
		// commit writes synchronously, so the value is persisted before setUdid returns.
		editor.commit();
	}
}
