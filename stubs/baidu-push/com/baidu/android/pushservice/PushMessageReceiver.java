/* Stand-in for the Baidu push SDK (com.baidu.android.pushservice): the app's receiver base. The SDK's broadcasts
 * carry a "method" extra; this base hands each to the matching callback. */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContent, int notifyId);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContent);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContent);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String method = intent.getStringExtra("method");
        int errorCode = intent.getIntExtra("error_msg", 0);
        String requestId = intent.getStringExtra("request_id");
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        String customContent = intent.getStringExtra("custom_content");
        List<String> tags = intent.getStringArrayListExtra("tags");
        if (tags == null) tags = new ArrayList<>();
        if ("method_bind".equals(method)) {
            onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                    intent.getStringExtra("channel_id"), requestId);
        } else if ("method_unbind".equals(method)) {
            onUnbind(context, errorCode, requestId);
        } else if ("method_set_tags".equals(method)) {
            onSetTags(context, errorCode, tags, new ArrayList<String>(), requestId);
        } else if ("method_del_tags".equals(method)) {
            onDelTags(context, errorCode, tags, new ArrayList<String>(), requestId);
        } else if ("method_list_tags".equals(method)) {
            onListTags(context, errorCode, tags, requestId);
        } else if ("method_message".equals(method)) {
            onMessage(context, intent.getStringExtra("message"), customContent, intent.getIntExtra("notify_id", 0));
        } else if ("method_notification_clicked".equals(method)) {
            onNotificationClicked(context, title, description, customContent);
        } else if ("method_notification_arrived".equals(method)) {
            onNotificationArrived(context, title, description, customContent);
        }
    }
}
