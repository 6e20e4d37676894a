/*
 * Acts on push-notification clicks inside the app's main process. A click seen in another process
 * is re-sent by sendClickBroadcast as a permission-guarded broadcast, caught by onReceive and
 * passed to handleClick. On Samsung devices handleClick hands the raw fields to PushService;
 * elsewhere it parses the custom content into a PushMsg, dispatches it and then reports the click.
 */
package com.baidu.duer.superapp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.service.push.PushMsg;
import com.baidu.duer.superapp.utils.vendors.VendorUtil;

public class MainProcessPushClickeRecerver extends BroadcastReceiver {
    /**
     * Receivers must hold this permission to get the click broadcast; its suffix is the running
     * app's package name.
     */
    public static final String PUSH_PERMISSION = "baidu.push.permission.WRITE_PUSHINFOPROVIDER."
            + BaseApplication.Companion.getAppPackageName();
    public static final String ACTION_CLICKED = "com.baidu.android.pushservice.action.Clicked";

    public static void handleClick(Context context, String title, String description, String customContent) {
        if (VendorUtil.INSTANCE.isSamsung()) {
            Intent intent = new Intent(context, PushService.class);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            intent.putExtra("push_msg", customContent);
            context.startService(intent);
        } else {
            // A parse failure is swallowed and leaves msg null, so bad or missing custom content
            // causes neither a dispatch nor a click report.
            PushMsg msg = null;
            try {
                msg = JSON.parseObject(customContent, PushMsg.class);
            } catch (Exception e) {
            }
            if (msg != null) {
                PushManager2.getInstance().dispatchPushMessage(title, description, msg);
                PushManager2.getInstance().reportPushClick(msg);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            if (TextUtils.equals(ACTION_CLICKED, intent.getAction())) {
                String title  = intent.getStringExtra("title");
                String description  = intent.getStringExtra("description");
                String customContent  = intent.getStringExtra("customContent");
                handleClick(context, title, description, customContent);
            }
        }
    }

    /**
     * The extra keys written here must match those read in onReceive, including customContent
     * rather than the push_msg key used for PushService.
     */
    public static void sendClickBroadcast(Context context, String title, String description, String customContent) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CLICKED);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("customContent", customContent);
        context.sendBroadcast(intent, PUSH_PERMISSION);
    }
}
