/*
 * Connects the app to a push SDK and keeps it in step with the app's lifecycle and login state.
 * onCreate registers for foreground and background changes, which are reported to the SDK as a
 * "back" status only while push is enabled. onDelayCreate subscribes to EventBus so login and
 * pre-logout events bind or unbind through PushManager2, and onTerminate removes that
 * subscription. The static helpers read vendor keys from manifest meta-data, switch on each vendor
 * proxy, start the SDK and create a high-priority notification channel.
 */
package com.baidu.duer.superapp.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.BaseApplication;

import app.bootstrap.PushServiceRegistrar;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger2;

import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.PreLogoutEvent;

import com.baidu.android.skeleton.module.ModuleLifecycle;

@Module
public class PushModule implements ModuleLifecycle,
    ActivityLifecycleManager.OnAppStateChangeListener {
    public static String pushTag;

    @Override
    public void onCreate(Context context) {
        // 监听前后台
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(this);
    }

    @Override
    public void onDelayCreate(Context context) {
        // EventBus drops non-sticky events that have no subscriber, so login or logout events
        // posted before this delayed registration never reach this module.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onTerminate() {
        // Undoes the registration made in onDelayCreate, so the EventBus no longer holds this
        // module or delivers events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Does nothing below Android O, where channels do not exist, and does nothing when the channel
     * id already exists. Each initPush call therefore reaches this safely. Android ignores later
     * changes to most settings of an existing channel, so edits to the values below only show on
     * installs that have not yet created this id.
     */
    public static void createHighPriorityChannel(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null)
            if (nm.getNotificationChannel("channel_high_priority") == null) {
                NotificationChannel priorityChannel = new NotificationChannel("channel_high_priority",
                        context.getString(R.string.push_video_audio),
                        NotificationManager.IMPORTANCE_HIGH);
                priorityChannel.setDescription(context.getString(R.string.push_video_audio));
                // VISIBILITY_PRIVATE keeps the notification visible on the lock screen but hides
                // its content there.
                priorityChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                priorityChannel.setBypassDnd(true);
                priorityChannel.enableLights(true);
                priorityChannel.setShowBadge(true);
                priorityChannel.setLightColor(Color.RED);
                priorityChannel.enableVibration(true);
                // Android reads this array as alternating off and on durations in milliseconds,
                // starting with a delay, and plays it once.
                priorityChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                String packageName = context.getPackageName();
                Uri audioUri = Uri.parse("android.resource://" + packageName + "/" + com.baidu.duer.superapp.core.R.raw.notification_new);
                priorityChannel.setSound(audioUri, att);
                nm.createNotificationChannel(priorityChannel);

            }
    }

    /**
     * Looks up the manifest's application-level meta-data and returns the string under metaKey. If
     * the package lookup fails it logs the error and returns an empty string. A key that is absent
     * from the Bundle gives null instead, because Bundle.getString returns null for missing keys.
     */
    public static String getMetaDataString(String metaKey) {
        try {
            Context context = BaseApplication.Companion.getAppContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String metaValue = appInfo.metaData.getString(metaKey);
            Logger2.tag("PushModule ").debug(metaKey + ":" + metaValue);
            return metaValue;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.tag("PushModule ").error(metaKey + " not found");
        }
        return "";

    }


    /**
     * Every vendor proxy is enabled before startWork, using keys from getMetaDataString. An
     * exception from startWork is logged and swallowed, so the channel is still created
     * afterwards.
     */
    public static void initPush(Context mContext) {
        Logger2.tag("Push").debug("initPush");

        PushManager.enableHuaweiProxy(mContext, true);
        PushManager.enableXiaomiProxy(mContext, true, getMetaDataString("XM_APPID"), getMetaDataString("XM_APPKEY"));
        PushManager.enableMeizuProxy(mContext, true, getMetaDataString("MZ_APPID"), getMetaDataString("MZ_APPKEY"));
        PushManager.enableOppoProxy(mContext, true, getMetaDataString("OPPO_APPKEY"), getMetaDataString("OPPO_APPSECRET"));
        PushManager.enableVivoProxy(mContext, true);

        try {
            PushManager.startWork(mContext, 0, getMetaDataString("BAIDU_PUSH_KEY"));
        } catch (Exception e) {
            Logger2.tag("Push").error("initPush exception:" + e.getMessage());
        }

        createHighPriorityChannel(mContext);
    }

    public static void stopPush(Context mContext) {
        PushManager.stopWork(mContext);
    }


    @Override
    public void onInject() {
        new PushServiceRegistrar().register();
    }

    @Override
    public void onForeground() {
        // false marks the app as in front. Both launcher callbacks below pass true.
        updatePushBackStatus(false);

    }

    @Override
    public void onBackToLauncher() {
        updatePushBackStatus(true);
    }

    @Override
    public void onHomeToLauncher() {
        updatePushBackStatus(true);
    }

    /**
     * Skips the SDK call while push is disabled. Example: the user presses Home, onHomeToLauncher
     * passes true, and setPushBackStatus(context, true) runs only if isPushEnabled returns true.
     */
    public final void updatePushBackStatus(Boolean isBack) {
        Context context = BaseApplication.Companion.getAppContext();
        boolean pushIsEnable = PushManager.isPushEnabled(context);
        if (pushIsEnable) {
            PushManager.setPushBackStatus(context, isBack);
        }
    }

    /**
     * Runs on the main thread. It binds only when PushManager2 already has a non-empty channel id,
     * so a login that arrives before a channel id exists binds nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        if (!TextUtils.isEmpty(PushManager2.getInstance().getChannelId())) {
            PushManager2.getInstance().bindToPushService(PushManager2.getInstance().getChannelId());

        }
    }

    /**
     * Runs on the main thread for every PreLogoutEvent and unbinds without checking any state
     * first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreLogoutEvent(PreLogoutEvent event) {
        PushManager2.getInstance().unbindFromPushService();

    }
}
