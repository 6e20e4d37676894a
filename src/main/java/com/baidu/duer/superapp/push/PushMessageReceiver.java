/*
 * Receives push SDK callbacks and forwards them to PushManager2. A successful bind saves the
 * channel id and registers it with the device service, and unbind reverses that. Arrivals are
 * reported and media-type messages are published through MediaNotifier. Clicks are handled
 * directly in the main process or broadcast to it from any other process.
 */
package com.baidu.duer.superapp.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.service.push.PushMsg;
import com.baidu.turbonet.base.ThreadUtils;

import java.util.List;

import logging.Logger2;

import app.notify.MediaNotifier;

import org.json.JSONObject;

public class PushMessageReceiver extends com.baidu.android.pushservice.PushMessageReceiver {
    public static final String LOG_TAG = "Push";

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        Logger2.tag(LOG_TAG).d("onBind  userId:" + userId + " channelId:" + channelId + " appId:" + appid + " errorCode:"
                + errorCode + " bindType:"+ PushManager.getBindType(context));
        // A nonzero error means binding failed, so no ids are stored and nothing is sent to the
        // device service.
        if (errorCode != 0) {
            return;
        }
        // The channel id goes into PushModule.pushTag as well as into PushManager2, which sends it
        // to the device service.
        PushModule.pushTag = channelId;
        PushManager2.getInstance().bindToPushService(channelId);
        PushManager2.getInstance().setUserId(userId);
        PushManager2.getInstance().setAppId(appid);
    }

    @Override
    public void onNotificationArrived(Context context, String title, final String description, String customContent) {
        Logger2.tag(LOG_TAG).d("onNotificationArrived  title:" + title + " description:" + description + " customContent:"
                + customContent);
        // A parse exception here is logged and treated as a null result. A null result skips both
        // the arrival report and the notifier.
        PushMsg parsed = null;
        try {
            parsed = JSON.parseObject(customContent, PushMsg.class);
        } catch (Exception e) {
            Logger2.tag(LOG_TAG).d("onNotificationArrived  parse failed:" + e);
        }
        final PushMsg msg = parsed;
        if (msg != null) {
            PushManager2.getInstance().reportPushArrival(msg);
            // Open type 16 messages also publish a media notification, using the payload's url and
            // icon fields and a flag that is true only when sp equals KG. This runs on the UI
            // thread, and a missing notifier service or a bad payload only skips it.
            if (msg.openType == 16) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MediaNotifier notifier = Skeleton.getInstance().generateServiceInstance(MediaNotifier.class);
                        if (notifier != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(msg.openPayload);
                                String qrCode = jsonObject.optString("url");
                                String deviceIcon = jsonObject.optString("icon");
                                boolean isKG = "KG".equals(jsonObject.optString("sp"));
                                notifier.publish(title, description, qrCode, deviceIcon, null, isKG);
                            } catch (Exception e) {
                                Logger2.tag(LOG_TAG).d("onNotificationArrived  media publish failed:" + e);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
        Logger2.tag(LOG_TAG).d("onNotificationClicked  title:" + title + " description:" + description + " customContent:"
                + customContent + " brand:" + Build.MANUFACTURER.toUpperCase());
        // The click is handled in place only in the main process; from any other process it is
        // sent as a broadcast for the main process's receiver.
        if (isInMainProcess()) {
            MainProcessPushClickeRecerver.handleClick(context, title, description, customContent);
        } else {
            MainProcessPushClickeRecerver.sendClickBroadcast(context, title, description, customContent);
        }
    }

    /**
     * Finds this process's entry among the running processes by pid and returns true only when its
     * name equals the package name, the default name of an app's main process.
     */
    public final boolean isInMainProcess() {
        Context context = BaseApplication.Companion.getAppContext();
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String packageName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessage(Context context, String message, String customContent, int notifyId) {
        Logger2.tag(LOG_TAG).d("onMessage  message:" + message + " customContent:" + customContent);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // unbindFromPushService reads the channel id saved at bind time, since the SDK passes none
        // here; the user and app ids are cleared after that call.
        PushManager2.getInstance().unbindFromPushService();
        PushManager2.getInstance().setUserId(null);
        PushManager2.getInstance().setAppId(null);
    }

    /**
     * Tag operation results are not used.
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }
}
