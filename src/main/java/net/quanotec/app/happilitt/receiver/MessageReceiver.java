/*
 * Receives push callbacks from the Tencent XG push service, stores shown notifications and opens
 * the message detail screen when one is clicked. When a notification is shown, its fields and the
 * cached user's phone are copied into an XGNotification, saved through NotificationService and
 * announced with a broadcast. A click looks up the saved notifications for the merchant named in
 * the custom content and passes them as JSON to MessageDetailActivity. The other callbacks build a
 * status text from the error code or message, log it and hand it to show.
 */
package net.quanotec.app.happilitt.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.google.JsonDecoder;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Date;

import net.quanotec.app.happilitt.MessageDetailActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Message;
import net.quanotec.app.happilitt.entitys.XGNotification;
import net.quanotec.app.happilitt.service.NotificationService;
import net.quanotec.app.happilitt.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";
    public static final int NOTIFY_ID = 1000;

    /**
     * Has an empty body, so the texts passed to it only reach the log where a Log.d call stands
     * beside it.
     */
    private void show(Context context, String text) {
    }

    /**
     * One intent instance, carrying only an action, is reused for every new-message broadcast this
     * receiver sends.
     */
    private Intent intent = new Intent("NewMessageBroadcastAction");
    
    /**
     * 获取信鸽推送信息
     * **/
    @Override
    @SuppressLint("SimpleDateFormat") 
    public void onNotifactionShowedResult(Context context,
            XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        XGNotification notific = new XGNotification();
        notific.setMsg_id(notifiShowedRlt.getMsgId());
        notific.setTitle(notifiShowedRlt.getTitle());
        notific.setContent(notifiShowedRlt.getContent());
        notific.setNotificationActionType(notifiShowedRlt
                .getNotificationActionType());
        notific.setActivity(notifiShowedRlt.getActivity());
        notific.setUpdate_time(Utils.dateToString(new Date()));
        String noticontent = notifiShowedRlt.getCustomContent();
        // A notification without custom content is dropped before saving, since the merchant id
        // comes from that JSON.
        if (noticontent == null || noticontent.isEmpty()) {
       	 return ;
        }
        // If the content does not decode to a Message, nothing is saved or broadcast.
        Message message = (Message)JsonDecoder.jsonToObject(noticontent, Message.class);
        if(message == null){
       	 return ;
        }
        notific.setMerchant_id(message.getMerchant_id());
        // The customer id stays unset when no user is cached.
        if(Constants.CACHES.USER != null){
       	 notific.setCustomer_id(Constants.CACHES.USER.getPhone());
        }
        notific.setCustomer_content(noticontent);
        // New records start with status 0.
        notific.setStatus(0);
        // These stored records are what onNotifactionClickedResult later looks up by merchant id.
        NotificationService.getInstance(context).save(notific);
        
        // Reached only when a record was saved; every early return above skips the broadcast.
        context.sendBroadcast(intent);
        
        String message1 = "您有1条新消息, " + "通知被展示 ， "
                + notifiShowedRlt.toString();
        show(context, message1);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 means success; any other code is appended to the failure text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    // 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被打开
    @Override
    public void onNotifactionClickedResult(Context context,
            XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action types other than 0 and 2 leave the text empty.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击啦。。。。。
            text = "通知被打开 :" + message;

        } else if (message.getActionType() == 2L) {
            // 通知被清除啦。。。。
            text = "通知被清除 :" + message;
        }
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // The custom content is parsed here only to log its key field; a malformed string is
        // printed and the method goes on.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // Opened for every click callback, whatever the action type, with the messages of the
        // merchant the custom content names.
        Intent intent = new Intent(context, MessageDetailActivity.class);
        // When a Message decodes, the extra holds the JSON of the stored notifications for its
        // merchant; otherwise the activity starts without it.
        Message msg = (Message) JsonDecoder.jsonToObject(customContent, Message.class);
        if (msg != null)
            intent.putExtra("intent_data", JsonDecoder.objectToJson(NotificationService.getInstance(context).getNotificationByMerchantId(msg.getMerchant_id())));
        // A receiver's context is not an activity, so the new-task flag is needed to start an
        // activity from it.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
            XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Error code 0 means success; any other code is appended to the failure text.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取透传消息
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // As in the click callback, the key field is only logged and a parse error is printed.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(LogTag, text);
        show(context, text);

        // updateContent only logs the message body.
        updateContent(context, message.getContent());
    }

    @SuppressLint("SimpleDateFormat") 
    private void updateContent(Context context, String str) {
        Log.d("content", "content=" + str);
    }

    public static final String TAG = MessageReceiver.class.getSimpleName();

}
