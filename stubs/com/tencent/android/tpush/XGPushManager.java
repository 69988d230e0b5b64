// Stand-in for Tencent XG push's XGPushManager (not served by any registry): registration succeeds with
// the install's token; no notification is ever clicked here, so no click result is returned.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = XGPushConfig.getToken(context);
		if (callback != null)
			callback.onSuccess(token, 0);
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}

	public static void onActivityStoped(Activity activity) {
	}
}
