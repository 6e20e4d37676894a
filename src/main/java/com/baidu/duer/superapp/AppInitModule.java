/*
 * Connects app lifecycle callbacks to startup work. onCreate links "dlp.show_dialog"/"Dialog"
 * messages to NotifyDialogPayload and to showNotifyDialog, and submits the MobSDK policy grant
 * once. onDelayCreate reports the notification switch state and starts duration logging, which
 * onTerminate stops. onMainActivityCreate reports Wi-Fi info for a logged-in user.
 * showNotifyDialog builds a two-button dialog whose buttons open router URLs taken from the
 * payload.
 */
package com.baidu.duer.superapp;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.log.LogHelper;
import com.baidu.duer.superapp.core.statistics.StatisticsEvents;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.dlp.NotifyDialogPayload;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.service.user.AppLoginUserInfo;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import app.util5.DateUtils;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import app.bootstrap.AppServiceRegistrar;
import app.bootstrap.DeviceCardFactory;
import app.bootstrap.HomeContainerFactory;

import com.baidu.android.skeleton.module.ModuleLifecycle;

import router.UrlRouter;

import account.AccountService;

@Module
public class AppInitModule implements ModuleLifecycle {
    /**
     * Every multi-device read message goes to showNotifyDialog, which then filters by namespace
     * and name itself.
     */
    public final IOnReadListener readListener = AppInitModule::showNotifyDialog;

    @Override
    public void onCreate(Context context) {
        // Maps the same namespace and name that showNotifyDialog checks to NotifyDialogPayload,
        // the type its instanceof test expects.
        DlpClientManager.getInstance().registerPayloadParser("dlp.show_dialog", "Dialog", NotifyDialogPayload.class);
        DlpClientManager.getInstance().addMultiDeviceReadListener(readListener);
        // The grant is submitted only while the stored flag is false (its default). After the flag
        // is written true, later onCreate calls skip it, unless the default preferences are
        // cleared.
        if (!PrefsUtils.getDefaultPref(context, "key_mobad_policy_grant", false)) {
            MobSDK.submitPolicyGrantResult(true);
            PrefsUtils.putDefaultPref(context, "key_mobad_policy_grant", true);
        }
    }

    @Override
    public void onTerminate() {
        AppDurationLogger.INSTANCE.unregisterListeners();
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onDelayCreate(Context context) {
        // report the push switch state at most once a day
        if (!DateUtils.isToday(PrefsUtils.getDefaultPref(context, "PUSH_SWITCH_INFO_SAVE_TIME", 0L))) {
            String pushSwitchInfo = SystemUtils.areNotificationsEnabled(context) ? "ON" : "OFF";
            Map<String, String> map = new HashMap<>();
            map.put("pushSwitch", pushSwitchInfo);
            StatisticsUtil.onCESEvent("0002", map);
            // Written only after the event is sent, so the stored time marks the last report.
            PrefsUtils.putDefaultPref(context, "PUSH_SWITCH_INFO_SAVE_TIME", System.currentTimeMillis());
        }

        // Paired with unregisterListeners in onTerminate.
        AppDurationLogger.INSTANCE.registerListeners();
    }

    @Override
    public void onInject() {
        new DeviceCardFactory().register();
        new HomeContainerFactory().register();
        new AppServiceRegistrar().register();
    }

    @Override
    public void onMainActivityCreate(Context context) {
        //上报wifi信息
        AccountService service = Skeleton.getInstance().generateServiceInstance(AccountService.class);
        // With no account service or no logged-in user, nothing is reported and no log upload is
        // attempted.
        if (service == null) return;
        AppLoginUserInfo userInfo = service.getLoginUserInfo();
        if (userInfo == null) return;
        String dumiId = String.valueOf(userInfo.getDumiId());
        String cuid = Skeleton.getInstance().generateServiceInstance(AccountService.class).getCUID();
        String wifiSSid = SystemUtils.getWifiSsid(context);
        // A null SSID, or one containing "unknown", returns before both the report and
        // uploadLogIfNeeded. The log upload therefore also depends on a readable SSID.
        if (wifiSSid == null || wifiSSid.contains("unknown")) {
            return;
        }
        StatisticsEvents.reportWifiInfo(dumiId, cuid, wifiSSid);
        LogHelper.INSTANCE.uploadLogIfNeeded();
    }

    @Override
    public boolean isUninstall() {
        return false;
    }

    public static void showNotifyDialog(DlpMessageModel model) {
        // Both header namespace and name must match exactly. Any other event, or a payload of
        // another type, is ignored without a dialog.
        if (TextUtils.equals(model.getEvent().getHeader().getNamespace(), "dlp.show_dialog")
                && TextUtils.equals(model.getEvent().getHeader().getName(), "Dialog")) {
            Payload payloadE = model.getEvent().getPayload();
            if (payloadE instanceof NotifyDialogPayload) {
                NotifyDialogPayload payload = (NotifyDialogPayload) payloadE;
                // Labels start as resource strings. A payload's button text replaces them only
                // when non-empty, and a null button object keeps both defaults.
                String negativeStr = BaseApplication.getAppContext().getString(R.string.app_dlp_notify_dialog_cancel);
                String positiveStr = BaseApplication.getAppContext().getString(R.string.app_dlp_notify_dialog_confirm);
                // Actions stay empty strings when absent, and the click handlers still pass them
                // to UrlRouter.open.
                String negativeAction = "";
                String positiveAction = "";
                if (payload.getNegative() != null) {
                    if (!TextUtils.isEmpty(payload.getNegative().getText())) {
                        negativeStr = payload.getNegative().getText();
                    }

                    if (!TextUtils.isEmpty(payload.getNegative().getAction())) {
                        negativeAction = payload.getNegative().getAction();
                    }
                }

                if (payload.getPositive() != null) {
                    if (!TextUtils.isEmpty(payload.getPositive().getText())) {
                        positiveStr = payload.getPositive().getText();
                    }

                    if (!TextUtils.isEmpty(payload.getPositive().getAction())) {
                        positiveAction = payload.getPositive().getAction();
                    }
                }

                // The title stays null unless the payload title is non-empty.
                String title = null;
                if (!TextUtils.isEmpty(payload.getTitle())) {
                    title = payload.getTitle();
                }

                // The lambdas need effectively final values, and negativeAction and positiveAction
                // are reassigned above, so they are copied here.
                final String finalNegativeAction = negativeAction;
                final String finalPositiveAction = positiveAction;
                // The dialog attaches to the activity ActivityLifecycleManager reports as last.
                // Because it is cancelable, dismissing it without a button opens no action.
                new CommonDialog.Builder(ActivityLifecycleManager.getInstance().getLastActivity())
                        .setTitle(title)
                        .setMessage(payload.getContent(), Gravity.CENTER)
                        .setCancelable(true)
                        .setNegativeButton(negativeStr, v -> onNegativeClick(finalNegativeAction, v))
                        .setPositiveButton(positiveStr, v -> onPositiveClick(finalPositiveAction, v))
                        .create()
                        .show();
            }
        }
    }

    public static void onNegativeClick(String negativeAction, View v) {
        // Opens the action string through the router as a URL.
        UrlRouter.getInstance().open(negativeAction);
    }

    public static void onPositiveClick(String positiveAction, View v) {
        UrlRouter.getInstance().open(positiveAction);
    }
}
