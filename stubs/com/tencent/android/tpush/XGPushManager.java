// Stand-in for Tencent XG push's XGPushManager (not served by any registry): registration succeeds with
// the install's token. A pushed message is shown as an Android notification whose tap opens the screen the
// push names (its `activity` extra, else the app's launch screen); that screen's onActivityStarted returns
// the click once and hands it to the app's receiver as a FEEDBACK broadcast.
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class XGPushManager {

	static final String EXTRA_MSG_ID = "xg_msg_id";
	private static final String CHANNEL = "xg_push";

	/**
	 * Calls back at once, on the caller's thread and never through onFail, unlike XG push, which
	 * first registers with its server.
	 */
	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = XGPushConfig.getToken(context);
		if (callback != null)
			callback.onSuccess(token, 0);
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || !intent.hasExtra(EXTRA_MSG_ID))
			return null;
		activity.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(activity.getPackageName())
				.putExtras(intent));
		intent.removeExtra(EXTRA_MSG_ID);
		return new XGPushClickedResult(intent);
	}

	public static void onActivityStoped(Activity activity) {
	}

	/** Shows the pushed message (extras title, content, custom_content, activity) as a notification. */
	static XGPushShowedResult show(Context context, Intent push) {
		SharedPreferences sp = context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
		int id = sp.getInt(EXTRA_MSG_ID, 0) + 1;
		sp.edit().putInt(EXTRA_MSG_ID, id).commit();
		String activity = push.getStringExtra("activity");
		Intent open = activity == null ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent().setClassName(context, activity);
		open.putExtras(push).putExtra(EXTRA_MSG_ID, (long) id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
		manager.notify(id, new Notification.Builder(context, CHANNEL).setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(push.getStringExtra("title")).setContentText(push.getStringExtra("content")).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build());
		return new XGPushShowedResult(id, open);
	}
}
