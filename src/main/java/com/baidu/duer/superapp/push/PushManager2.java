/*
 * Manages push state and actions as one lazily created shared instance. It opens system or vendor
 * notification settings, queues permission prompts through DialogManager and rate-limits them with
 * a stored app version and timestamp, registers and unregisters the push channel with the device
 * service over HTTP, and reports arrival and click events. Push receivers call bindToPushService
 * and unbindFromPushService, which share the stored channelId, and send parsed messages to
 * dispatchPushMessage and the report methods.
 */
package com.baidu.duer.superapp.push;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum;
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2;
import com.baidu.duer.superapp.core.utils.PushProxyCheckKtKt;
import com.baidu.duer.superapp.push.notification.NotificationDialogFragment;
import com.baidu.duer.superapp.service.push.PushMsg;
import com.baidu.duer.superapp.utils.vendors.VendorUtil;

import app.dialog.DialogCallback;
import app.dialog.DialogManager;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pushapi.NotificationDialogShowEvent;

import app.request.JsonRequest;

import provider.AppProvider;
import com.baidu.duer.superapp.service.push.PushHandler;

import settings.NotificationSettings;

import app.util5.AppInfo2;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

/**
 * 推送接入管理
 */
public class PushManager2 {

    public static final String TAG = "PushManager";
    public static final String vendorBrandLabel = "手机厂商品牌";
    /**
     * Created on the first getInstance call; every caller shares it, so appId, userId, channelId
     * and the guide flag are process-wide state.
     */
    public static PushManager2 instance;
    public String appId;
    public String userId;
    public String channelId;
    /**
     * Set by registerPush and consumed by showPermissionDialog, so the follow-up prompt appears at
     * most once for each settings visit that asked for it.
     */
    public boolean awaitingPermissionGuide = false;

    /**
     * Checks for null both outside and inside the class lock, so ordinary calls skip locking and
     * two first calls racing into the lock build a single object.
     */
    public static PushManager2 getInstance() {
        if (instance == null) {
            synchronized (PushManager2.class) {
                if (instance == null) {
                    instance = new PushManager2();
                }
            }
        }
        return instance;
    }

    public void enablePush(Context context) {
        registerPush(context, true);
    }

    /**
     * Sends the user to turn notifications on. Meizu devices go to the vendor settings page;
     * elsewhere the notification settings page is tried and, if opening it throws, a statistics
     * event is recorded and the general app settings page opens instead.
     */
    public final void registerPush(Context context, boolean showOppoNotifyTip) {
        // Arms the follow-up prompt only when the caller asks; the dialog's own button passes
        // false so it cannot re-arm itself.
        awaitingPermissionGuide = showOppoNotifyTip;
        if (VendorUtil.INSTANCE.isMeizu()) {
            NotificationSettings.openVendorSettings(context);
        } else {
            try {
                NotificationSettings.openNotificationSettings(context);
            } catch (Exception e) {
                StatisticsHelper2.onEventWithBrand("a0000000207");
                NotificationSettings.openAppSettings(context);
            }
        }
    }

    /**
     * Acts only once after registerPush(context, true), clearing the flag first so repeated calls
     * do nothing. If notifications are still off it queues a dialog; the callback checks the
     * permission again because DialogManager may show it later, after the user has already enabled
     * it.
     */
    public void showPermissionDialog(final Context context) {
        if (!awaitingPermissionGuide) {
            return;
        }
        awaitingPermissionGuide = false;
        if (!getInstance().isNotificationEnabled()) {
            DialogManager.getInstance().putDialog("id_notify_permi_tel", DialogPriorityEnum.NOTIFY_TEL, DialogOpenPageEnum.Main, new DialogCallback() {
                @Override
                public void showDialog() {
                    if (!getInstance().isNotificationEnabled()) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(context);
                        builder.setMessageRes(R.string.push_permission_miss_toast_msg);
                        builder.setNegativeButton(R.string.push_notification_dialog_ok, null);
                        builder.setPositiveButton(R.string.push_permission_guide_dialog_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInstance().registerPush(context, false);
                            }
                        });
                        CommonDialog dialog = builder.create();
                        dialog.show();
                        DialogManager.getInstance().setShowingDialog(true);
                    }
                }
            });
        }
    }

    public boolean isNotificationEnabled() {
        return SystemUtils.areNotificationsEnabled(BaseApplication.Companion.getAppContext());
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setUserId(String mUserId) {
        this.userId = mUserId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the channel id, then posts the device id, app type and version, channel, bind type,
     * phone model and system version to the device service's connect endpoint; both callbacks are
     * empty, so neither success nor failure is acted on.
     */
    public void bindToPushService(final String channelId) {
        // Kept for unbindFromPushService, which sends nothing until this has been set.
        this.channelId = channelId;
        ApiRequest request = new JsonRequest<String>(String.class, "/device_service/v1/connectToPushService", new ResponseCallback2<String>() {
            @Override
            public void onSuccess(Response2<String> response) {

            }

            @Override
            public void onFail(int errorCode, Throwable t) {

            }
        });
        JSONObject postData = new JSONObject();
        try {
            postData.put("cuid", CommonUtil.getBaiduMobileId());
            postData.put("type", 3);
            // app_type is 1 for the Jalvozo app and 2 otherwise. The unbind request uses the same
            // rule.
            postData.put("app_type", BaseApplication.Companion.isJalvozoApp() ? 1 : 2);
            postData.put("app_version", AppInfo2.getVersionName(BaseApplication.Companion.getAppContext()));
            postData.put("channel_id", channelId);
            postData.put("bind_type", String.valueOf(PushManager.getBindType(BaseApplication.Companion.getAppContext())));
            try {
                // The model is URL-encoded, so a model name with a space such as AB 12 is sent as
                // AB+12; if UTF-8 encoding fails an empty string is sent.
                postData.put("phone_type", URLEncoder.encode(Build.MODEL.trim(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                postData.put("phone_type", "");
            }
            // only the major system version is sent
            postData.put("system_version", Build.VERSION.RELEASE.split("\\.")[0]);
            postData.put("app_config_version", "1");
            postData.put("device_token", "");
        } catch (JSONException e) {
            // A JSON error stops filling the body, but the request is still sent with whatever
            // fields were added before it.
            Logger2.error(e, "get exception here");
        }
        request.setBody(postData.toString());
        HttpClient.getInstance().send(request);
    }

    /**
     * Asks the device service to drop this device's channel using the channelId saved at bind
     * time; with no saved id nothing is sent. The saved id is not cleared here.
     */
    public void unbindFromPushService() {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        ApiRequest request = new JsonRequest<String>(String.class, "/device_service/v1/disconnectFromPushService", new ResponseCallback2<String>() {
            @Override
            public void onSuccess(Response2<String> response) {
                Logger2.tag("Push").d("unBind onSuccess:" + response.getData());
            }

            @Override
            public void onFail(int errorCode, Throwable t) {
                Logger2.tag("Push").d("unBind onFail:" + errorCode);
            }
        });
        JSONObject postData = new JSONObject();
        try {
            postData.put("cuid", CommonUtil.getBaiduMobileId());
            postData.put("app_type", BaseApplication.Companion.isJalvozoApp() ? 1 : 2);
            postData.put("channel_id", channelId);
        } catch (JSONException e) {
            Logger2.error(e, "get exception here");
        }
        request.setBody(postData.toString());
        HttpClient.getInstance().send(request);
    }

    /**
     * Queues the notification-permission dialog for the settings page. It returns early for
     * activities that are not a FragmentActivity, when notifications are already on, or when
     * isPermissionPromptDue says it is too soon; the queued callback repeats the check with
     * shouldShowPermissionPrompt, which also records this showing.
     */
    public void showNotificationDialog(final Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        if (isNotificationEnabled()) {
            Logger2.tag(TAG).e("通知栏权限已经打开了");
            return;
        }
        if (!isPermissionPromptDue()) {
            return;
        }
        DialogManager.getInstance().putDialog("id_notify_permission", DialogPriorityEnum.NOTIFY_TOTAL, DialogOpenPageEnum.Setting, new DialogCallback() {
            @Override
            public void showDialog() {
                if (!shouldShowPermissionPrompt()) {
                    return;
                }
                if (!(activity instanceof FragmentActivity)) {
                    return;
                }
                // Announces the dialog on the default EventBus before adding the fragment;
                // committing with state loss allowed avoids an exception if the activity has
                // already saved its state.
                EventBus.getDefault().post(new NotificationDialogShowEvent());
                Fragment newFragment = NotificationDialogFragment.newInstance();
                FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                if (!newFragment.isAdded()) {
                    transaction.add(newFragment, "notification");
                    transaction.commitAllowingStateLoss();
                }
                transaction.show(newFragment);
                DialogManager.getInstance().setShowingDialog(true);
            }
        });
    }

    /**
     * Decides, without recording a showing, whether the permission prompt may appear. When the
     * stored version name equals the current one, it is due only if at least seven days have
     * passed since the stored showing time, which reads as 0 when none was stored; when the names
     * differ, including a first run with nothing stored, it is due.
     */
    public final boolean isPermissionPromptDue() {
        String versionNamePre = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_storage_version_name", "");
        String versionNameCur = AppInfo2.getVersionName(BaseApplication.Companion.getAppContext());
        boolean isShow = true;
        if (TextUtils.isEmpty(versionNamePre)) {
            // On a first run the current version is stored so later calls compare against it; this
            // call still returns true because versionNamePre was empty.
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_storage_version_name", versionNameCur);
        }
        if (TextUtils.equals(versionNamePre, versionNameCur)) {
            long lastTimestamp = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_show_persmission_from_time", 0l);
            // The product fits in an int: 1000*60*60*24*7 = 604,800,000 ms. Example: a showing
            // three days ago gives about 259,200,000 ms, below the limit, so the prompt is held
            // back.
            if ((System.currentTimeMillis() - lastTimestamp) >= 1000 * 60 * 60 * 24 * 7) {
                return true;
            } else {
                Logger2.tag(TAG).e("距离上次显示没有超过7天");
                isShow = false;
            }
        }
        Logger2.tag(TAG).e("isShow=" + isShow);
        return isShow;
    }

    // Same check as isPermissionPromptDue, but also stores the version and the time of this prompt
    public final boolean shouldShowPermissionPrompt() {
        String versionNamePre = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_storage_version_name", "");
        String versionNameCur = AppInfo2.getVersionName(BaseApplication.Companion.getAppContext());
        boolean isShow = true;
        if (TextUtils.isEmpty(versionNamePre)) {
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_storage_version_name", versionNameCur);
        }
        if (TextUtils.equals(versionNamePre, versionNameCur)) {
            long lastTimestamp = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_show_persmission_from_time", 0l);
            if ((System.currentTimeMillis() - lastTimestamp) >= 1000 * 60 * 60 * 24 * 7) {
                PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_show_persmission_from_time", System.currentTimeMillis());
                return true;
            }
            Logger2.tag("Push").e("距离上次显示没有超过7天");
            isShow = false;
        } else {
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_storage_version_name", versionNameCur);
        }
        if (isShow) {
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_show_persmission_from_time", System.currentTimeMillis());
        }
        return isShow;
    }

    public void reportPushArrival(PushMsg msg) {
        reportPushEvent("PUSH_ARRIVAL", msg);
    }

    public void reportPushClick(PushMsg msg) {
        reportPushEvent("PUSH_CLICK", msg);
    }

    /**
     * Builds the event properties from the message's openType and from message_id and push_origin
     * in its openPayload JSON, which become empty strings when absent. Any exception, such as a
     * null message or a payload that is not valid JSON, is logged and no event is reported.
     */
    public final void reportPushEvent(String eventType, PushMsg msg) {
        try {
            Map<String, Object> props = new HashMap<>();
            JSONObject jsonObject = new JSONObject(msg.openPayload);
            String pushMessageId = jsonObject.optString("message_id");
            String pushOrigin = jsonObject.optString("push_origin");

            props.put("eventType", eventType);
            props.put("pushOpenType", msg.openType);
            props.put("pushOrigin", pushOrigin);
            props.put("pushMessageId", pushMessageId);
            StatisticsUtil.reportEvent("evnonex://message/push/Ack", props);
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
    }

    /**
     * Routes a clicked message: when the push proxy activity is on top, the splash screen opens
     * with the title, content and message; otherwise the registered PushHandler dispatches it
     * directly.
     */
    public void dispatchPushMessage(String title, String content, PushMsg msg) {
        if (PushProxyCheckKtKt.isPushProxyActivityOnTop()) {
            AppProvider appProvider = Skeleton.getInstance().generateServiceInstance(AppProvider.class);
            appProvider.openSplashWithPush(title, content, msg);
            Logger2.tag(TAG).e("go to SplashActivity from push");
        } else {
            PushHandler pushHandler = Skeleton.getInstance().generateServiceInstance(PushHandler.class);
            pushHandler.dispatchPush(msg);
            Logger2.tag(TAG).e("PushManager dispatch msg");
        }
    }
}
