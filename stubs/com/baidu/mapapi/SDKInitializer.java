// Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry): keeps the application
// context, which BitmapDescriptorFactory decodes resources with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
