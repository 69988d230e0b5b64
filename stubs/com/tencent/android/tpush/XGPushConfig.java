// Stand-in for Tencent XG push's XGPushConfig (not served by any registry): the device token is made
// once per install (random) and kept in SharedPreferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {

	static final String PREFS = "xg_push";
	private static final String KEY_TOKEN = "token";

	/**
	 * Ignores the flag, unlike XG push, which turns its debug logging on.
	 */
	public static void enableDebug(Context context, boolean debug) {
	}

	public static String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = sp.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}
}
