// Stand-in for Tencent XG push's XGBasicPushNotificationBuilder (not served by any registry): the app never
// registers it, so its settings have no effect.
package com.tencent.android.tpush;

import android.net.Uri;

public class XGBasicPushNotificationBuilder {

	public void setSound(Uri sound) {
	}

	public void setVibrate(long[] vibrate) {
	}
}
