/*
 * Checks for an app update through ClientUpdater and chooses a response: a silent download on
 * Wi-Fi, a forced dialog, or an optional prompt queued with DialogManager for the main or user
 * page. One shared instance keeps the latest result in updateInfo and the target page in
 * showPosition, which onFetched can set from the server rule; the dialog methods read both.
 * Optional prompts are throttled per version name with default prefs: at most MAX_SHOW_TIMES
 * shows, at least a day apart. Confirming the dialog leads to the storage permission check and
 * then to UpdateService downloading the APK.
 */
package com.baidu.duer.superapp.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum;
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import app.dialog.DialogCallback;

import app.dialog.DialogManager;

import badge.BadgeEvent;

import org.greenrobot.eventbus.EventBus;

import util.AppInfo;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import config.UpdateConfig;

import org.json.JSONObject;

import logging.Logger2;

import account.AccountService;

public class UpdateManager {
    public static final String TAG = "UpdateManager";
    /**
     * Caps the automatic prompts for one version name. The first show stores 1, so with a cap of 2
     * only one repeat follows.
     */
    public static final int MAX_SHOW_TIMES = 2;
    public static final String KEY_UPDATE_VERSION = "update_version";
    public static final String KEY_SHOW_TIMES = "update_show_times";
    public static final String KEY_LAST_SHOWN_TIME = "update_last_shown_key";
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms; the long suffix keeps the product in long arithmetic.
     */
    public static final long ONE_DAY_MILLIS = 24 * 3600 * 1000L;

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static UpdateManager instance;
    /**
     * Target page for the optional prompt, either "main" or "user". It stays "user" until
     * onFetched reads custom.showPosition from the server rule.
     */
    public String showPosition = "user";
    /**
     * Set to the result of a check whose status is "1", or reset to null by a check that reports
     * any other non-empty status; the dialog and permission paths read it.
     */
    public ClientUpdateInfo updateInfo;


    public enum DIALOG_SHOW_TYPE {
        USER, AUTO, FORCE
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing until a check has found an update; the user-triggered dialog always asks for
     * auto install.
     */
    public void showUserUpdateDialog(Activity activity) {
        if (updateInfo == null) {
            return;
        }
        showUpdateDialog(activity, updateInfo, true, DIALOG_SHOW_TYPE.USER);

    }

    /**
     * Has no effect unless the activity is a FragmentActivity. Both button handlers clear the
     * DialogManager flags that the queued AUTO callback sets. Confirm leaves dismissal to
     * requestPermissions, while close is dismissed by the fragment itself.
     */
    public final void showUpdateDialog(final Activity activity, final ClientUpdateInfo updateInfo, final boolean autoInstall, final DIALOG_SHOW_TYPE type) {
        Logger2.tag(TAG).d("showUpdateDialog autoInstall : " + autoInstall);
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        final NewVersionDialogFragment dialogFragment = NewVersionDialogFragment.newInstance();
        Bundle args = new Bundle();
        // An mIsForceUpdate of "1" marks a forced update, which gets its own title without the
        // version name.
        if ("1".equals(updateInfo.mIsForceUpdate)) {
            args.putString("key_title", activity.getResources().getString(R.string.update_version_force_title));
        } else {
            args.putString("key_title", activity.getResources().getString(R.string.update_version_title, updateInfo.mVername));
        }
        args.putString("key_content", updateInfo.mChangelog);
        // Forced updates hide the close button, so confirming is the only choice.
        args.putBoolean("key_show_cancel", !"1".equals(updateInfo.mIsForceUpdate));
        dialogFragment.setArguments(args);
        dialogFragment.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until requestPermissions dismisses it, which happens only
                // once the download is started with permission granted.
                requestPermissions(dialogFragment, activity, updateInfo, autoInstall);

                sendClickStatistics(type, activity.getApplicationContext()
                        .getString(com.baidu.duer.superapp.commonui.R.string.common_ui_confirm));
                DialogManager.getInstance().setShowingDialog(false);
                DialogManager.getInstance().setBlockedByMustShown(false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClickStatistics(type, activity.getApplicationContext()
                        .getString(com.baidu.duer.superapp.commonui.R.string.common_ui_cancel));

                DialogManager.getInstance().setShowingDialog(false);
                DialogManager.getInstance().setBlockedByMustShown(false);
            }
        });
        // The fragment is new on every call, so isAdded is false here. commitAllowingStateLoss
        // commits even after the activity has saved its state, where commit would throw.
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        if (!dialogFragment.isAdded()) {
            transaction.add(dialogFragment, "update");
            transaction.commitAllowingStateLoss();
        }
        transaction.show(dialogFragment);
        // Records a show event whose ID depends on how the dialog was triggered.
        sendShowStatistics(type);
    }

    /**
     * Proceeds only when a usable update is known and the server chose the "main" page.
     */
    public void showMainUpdateDialog(Activity activity) {
        if (!isMainUpdateAllowed()) {
            return;
        }
        showUpgradeDialogIfNeeded(activity);
    }

    public void showUserUpdateDialogIfAllowed(Activity activity) {
        if (!isUserUpdateAllowed()) {
            return;
        }
        showUpgradeDialogIfNeeded(activity);
    }

    /**
     * The key joins the account's id with the app version, so a stored true hides the badge for
     * that user and version only. With no account service or user info, it returns true and the
     * badge shows.
     */
    public final boolean shouldShowBadge(Context context) {
        AccountService accountService = Skeleton.getInstance().generateServiceInstance(AccountService.class);
        if (accountService == null || accountService.getUserInfo() == null) {
            Logger2.tag(TAG).e("userProvider error");
            return true;
        }
        String tipsKey = "user_badge_" + accountService.getUserInfo().getDumiId() + "_" + AppInfo.getVersionName(context);
        // A missing pref reads as false, meaning not yet seen, so the badge is shown.
        return !PrefsUtils.getDefaultPref(context, tipsKey, Boolean.FALSE);
    }

    public void checkUpdate(final Context context) {
        final Context appContext = context.getApplicationContext();

        // Update checks follow the app's debuggable flag.
        UpdateConfig.getInstance(appContext).setDebug(SystemUtils.isDebuggable());

        ClientUpdater clientUpdater = ClientUpdater.getInstance(appContext);
        clientUpdater.setOsName(context.getString(R.string.app_update_os_name));
        clientUpdater.setTypeId("0");
        clientUpdater.setFrom(AppInfo.getChannel(appContext));
        // Adds an extra ABI parameter to the request on 64-bit ARM devices.
        if (AppInfo.isArm64()) {
            clientUpdater.addParamValue("pre_abi", "amv64");
        }
        clientUpdater.checkUpdate(new IClientUpdaterCallback() {
            @Override
            public void onCompleted(ClientUpdateInfo clientUpdateInfo, RuleInfo ruleInfo) {
                // A null result or an empty status leaves updateInfo as it was. Status "1" stores
                // the new update, and any other status clears it.
                if (clientUpdateInfo != null && !TextUtils.isEmpty(clientUpdateInfo.mStatus)) {
                    if ("1".equals(clientUpdateInfo.mStatus)) {//有新版本
                        updateInfo = clientUpdateInfo;
                        // A silent download runs only when the rule sets both mSilentDown and
                        // mNetwork to "1" and the device is on Wi-Fi with storage permission.
                        // autoInstall is false here, so the download does not install itself.
                        if (ruleInfo != null && "1".equals(ruleInfo.mSilentDown) && "1".equals(ruleInfo.mNetwork)) {
                            if (SystemUtils.isWifiConnected(appContext) && hasStoragePermission(appContext)) {
                                startDownloadApk(appContext, clientUpdateInfo, false);
                            }

                        }
                        // A forced update shows straight away and skips the DialogManager queue
                        // and the show counters, but only if the context is a live Activity.
                        if ("1".equals(clientUpdateInfo.mIsForceUpdate)) {
                            if (context instanceof Activity) {
                                final Activity activity = (Activity) context;
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    showForceUpdateDialog(activity, clientUpdateInfo, true);
                                }
                            }
                        } else {
                            // An optional update goes to the page named by showPosition; any other
                            // value shows nothing. Non-Activity contexts get no prompt.
                            if (context instanceof Activity) {
                                if ("main".equals(showPosition)) {
                                    showMainUpdateDialog((Activity) context);
                                } else if ("user".equals(showPosition)) {
                                    showUserUpdateDialogIfAllowed((Activity) context);
                                }
                            }
                        }
                        // A badge event is posted for each update found: state 1 shows the update
                        // marker and state 0 clears it.
                        if (shouldShowBadge(appContext)) {
                            BadgeEvent badgeEvent = new BadgeEvent();
                            badgeEvent.type = "user";
                            badgeEvent.label = "\u6211\u7684";
                            badgeEvent.state = 1;
                            badgeEvent.key = "update";
                            EventBus.getDefault().post(badgeEvent);
                        } else {
                            BadgeEvent badgeEvent = new BadgeEvent();
                            badgeEvent.type = "user";
                            badgeEvent.label = "\u6211\u7684";
                            badgeEvent.state = 0;
                            badgeEvent.key = "update";
                            EventBus.getDefault().post(badgeEvent);
                        }
                    } else {
                        // A non-"1" status means there is no update, so hasNewVersion and the
                        // dialog paths stop acting.
                        updateInfo = null;
                    }
                }
            }

            @Override
            public void onError(JSONObject errorInfo) {
            }

            @Override
            public void onFetched(JSONObject jsonObject) {
                // Reads rule.custom.showPosition from the raw response. A missing key or a wrong
                // type throws, gets logged, and leaves the previous showPosition in place.
                Logger2.tag(TAG).d("onFetched jsonObject : " + jsonObject);
                try {
                    if (jsonObject != null) {
                        JSONObject rule = (JSONObject) jsonObject.get("rule");
                        if (rule != null) {
                            JSONObject custom = (JSONObject) rule.get("custom");
                            if (custom != null) {
                                showPosition = custom.getString("showPosition");
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.tag(TAG).w("onFetched error : " + e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onException(JSONObject errorInfo) {
                Logger2.tag(TAG).d("onException jsonObject : " + errorInfo);
            }
        });
    }

    /**
     * With a network connection it starts the download service and shows a toast. Without one, it
     * shows a disconnect toast unless MainActivity is the last tracked activity.
     */
    public final void doDownload(Context context, ClientUpdateInfo updateInfo, boolean autoInstall) {
        Logger2.tag(TAG).d("doDownload");
        if (SystemUtils.isNetworkConnected(context.getApplicationContext())) {
            startDownloadApk(context.getApplicationContext(), updateInfo, autoInstall);
            SystemUtils.showToast(context.getApplicationContext(), R.string.update_download_starting, Toast.LENGTH_SHORT);
        } else {
            String currentTopActivity = ActivityLifecycleManager.getInstance().getLastActivity().getClass().getName();
            if (!currentTopActivity.equals("com.baidu.duer.superapp.MainActivity")) {
                SystemUtils.showToast(context.getApplicationContext(), com.baidu.duer.superapp.core.R.string.core_network_disconnect, Toast.LENGTH_SHORT);
            }

        }
        //强制更新的时候，立即升级以后，清除其目前的activity栈
        if ("1".equals(updateInfo.mIsForceUpdate)) {
            // Runs whether or not a download was started, so a forced update closes the app's
            // activities either way.
            ActivityLifecycleManager.getInstance().clearStack();

        }
    }

    /**
     * Ignores null input. Otherwise it passes the update info and the install flag to
     * UpdateService under key_update_info and key_auto_install.
     */
    public final void startDownloadApk(Context context, ClientUpdateInfo clientUpdateInfo, boolean autoInstall) {
        if (context == null || clientUpdateInfo == null) {
            return;
        }
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("key_update_info", clientUpdateInfo);
        intent.putExtra("key_auto_install", autoInstall);
        context.startService(intent);
        Logger2.tag(TAG).d("start downloadApk autoInstall : " + autoInstall);
    }

    /**
     * Maps "main" to Main and "user" to Setting; any other value, including null, falls back to
     * Main.
     */
    public final DialogOpenPageEnum toDialogOpenPage(String position) {
        if ("main".equals(position)) {
            return DialogOpenPageEnum.Main;
        } else if ("user".equals(position)) {
            return DialogOpenPageEnum.Setting;
        } else {
            return DialogOpenPageEnum.Main;
        }

    }

    /**
     * If the permission is already held, it downloads and dismisses at once. If not, it asks from
     * the last tracked activity and does the same in onGranted. On denial nothing happens here and
     * the dialog stays open. dialogFragment may be null, as UpdateProviderImpl passes.
     */
    public void requestPermissions(NewVersionDialogFragment dialogFragment, Context context,
                                   ClientUpdateInfo updateInfo, boolean autoInstall) {
        if (hasStoragePermission(context)) {
            Logger2.tag(TAG).d("has permission, doDownload, autoInstall : " + autoInstall);

            doDownload(context, updateInfo, autoInstall);
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        } else {
            Activity curActivity = ActivityLifecycleManager.getInstance().getLastActivity();
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionUtils.requestPermissions(curActivity.getApplicationContext(), permissions, new SuperPermissionCallback(curActivity) {
                @Override
                public void onGranted(String[] permissions) {
                    super.onGranted(permissions);
                    Logger2.tag(TAG).d("grant permission, doDownload, autoInstall : " + autoInstall);

                    doDownload(context, updateInfo, autoInstall);
                    if (dialogFragment != null) {
                        dialogFragment.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the permission list comes back with nothing denied.
     */
    public final boolean hasStoragePermission(Context context) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(context.getApplicationContext(), permissions);
        return deniedPermissions.length == 0;
    }

    /**
     * Requires a non-null updateInfo, which both callers check first, and returns early for forced
     * updates. A version name matching the stored one is queued only after a day has passed and
     * while fewer than MAX_SHOW_TIMES shows are recorded. Example: shown once 25 hours ago gives
     * showTimes 1, so it is queued, and after showing, showTimes becomes 2 and no further prompts
     * follow. A new version name is always queued and resets the counter.
     */
    public final void showUpgradeDialogIfNeeded(final Activity activity) {
        if ("1".equals(updateInfo.mIsForceUpdate)) {
            return;
        }
        final String mVername = updateInfo.mVername;
        final String showedVersionName = PrefsUtils.getDefaultPref(activity.getApplicationContext(), KEY_UPDATE_VERSION, "");
        // Removes any pending prompt from both pages first, so at most one stays queued and the
        // throttled branch may leave none.
        clearDialogStates();
        if (mVername.equals(showedVersionName)) {//当前显示版本同上一次显示版本一致
            final int showTimes = PrefsUtils.getDefaultPref(activity.getApplicationContext(), KEY_SHOW_TIMES, 0);
            // With no stored time the default is now, so the elapsed time is 0 and nothing is
            // queued.
            long lastShownTime = PrefsUtils.getDefaultPref(activity.getApplicationContext(), KEY_LAST_SHOWN_TIME, System.currentTimeMillis());
            if (System.currentTimeMillis() - lastShownTime >= ONE_DAY_MILLIS && showTimes < MAX_SHOW_TIMES) {
                if ("main".equals(showPosition)) {
                    DialogManager.getInstance().removeDialog("id_upgrade", DialogOpenPageEnum.Setting);
                } else if ("user".equals(showPosition)) {
                    DialogManager.getInstance().removeDialog("id_upgrade", DialogOpenPageEnum.Main);
                }
                // Queued instead of shown: DialogManager picks when to call showDialog, using the
                // UPGRADE priority, on the page from toDialogOpenPage.
                DialogManager.getInstance().putDialog("id_upgrade", DialogPriorityEnum.UPGRADE,
                        toDialogOpenPage(showPosition), new DialogCallback() {
                            @Override
                            public void showDialog() {
                                DialogManager.getInstance().setShowingDialog(true);
                                DialogManager.getInstance().setBlockedByMustShown(true);

                                showUpdateDialog(activity, updateInfo, true, DIALOG_SHOW_TYPE.AUTO);
                                // The counters change only when the dialog is actually shown, not
                                // when it is queued.
                                PrefsUtils.putDefaultPref(activity.getApplicationContext(), KEY_SHOW_TIMES, showTimes + 1);
                                PrefsUtils.putDefaultPref(activity.getApplicationContext(), KEY_LAST_SHOWN_TIME, System.currentTimeMillis());
                            }
                        });
            }
        } else {
            DialogManager.getInstance().putDialog("id_upgrade", DialogPriorityEnum.UPGRADE,
                    toDialogOpenPage(showPosition), new DialogCallback() {
                        @Override
                        public void showDialog() {
                            DialogManager.getInstance().setShowingDialog(true);
                            DialogManager.getInstance().setBlockedByMustShown(true);

                            showUpdateDialog(activity, updateInfo, true, DIALOG_SHOW_TYPE.AUTO);
                            // A new version name starts its count at 1 along with the current
                            // time.
                            PrefsUtils.putDefaultPref(activity.getApplicationContext(), KEY_UPDATE_VERSION, mVername);
                            PrefsUtils.putDefaultPref(activity.getApplicationContext(), KEY_SHOW_TIMES, 1);
                            PrefsUtils.putDefaultPref(activity.getApplicationContext(), KEY_LAST_SHOWN_TIME, System.currentTimeMillis());
                        }
                    });
        }
    }

    /**
     * Both allowed checks need a version name and a size; they differ only in the required
     * showPosition.
     */
    public final boolean isMainUpdateAllowed() {
        return updateInfo != null && !TextUtils.isEmpty(updateInfo.mVername)
                && !TextUtils.isEmpty(updateInfo.mSize) && "main".equals(showPosition);
    }

    public final boolean isUserUpdateAllowed() {
        return updateInfo != null && !TextUtils.isEmpty(updateInfo.mVername)
                && !TextUtils.isEmpty(updateInfo.mSize) && "user".equals(showPosition);
    }

    /**
     * Removes the upgrade entry from both pages it could be queued on.
     */
    public final void clearDialogStates() {
        DialogManager.getInstance().removeDialog("id_upgrade", DialogOpenPageEnum.Main);
        DialogManager.getInstance().removeDialog("id_upgrade", DialogOpenPageEnum.Setting);
    }

    /**
     * Sends a click event with one ID per show type, labelled with the button's text.
     */
    public final void sendClickStatistics(DIALOG_SHOW_TYPE type, String text) {
        switch (type) {
            case USER:
                StatisticsUtil.onEventWithLabel("a0000000039", text, null);
                break;
            case AUTO:
                StatisticsUtil.onEventWithLabel("a0000000041", text, null);
                break;
            case FORCE:
                StatisticsUtil.onEventWithLabel("a0000000043", text, null);
                break;

        }
    }

    /**
     * Sends the matching show event, using a separate ID for each type.
     */
    public final void sendShowStatistics(DIALOG_SHOW_TYPE type) {
        switch (type) {
            case USER:
                StatisticsUtil.onEvent("a0000000038");
                break;
            case AUTO:
                StatisticsUtil.onEvent("a0000000040");
                break;
            case FORCE:
                StatisticsUtil.onEvent("a0000000042");
                break;
        }
    }

    /**
     * Posts to the main looper so the fragment transaction runs on the main thread even when this
     * is called from the update callback. The last tracked activity is preferred, and the given
     * one is used only if it is still alive.
     */
    public final void showForceUpdateDialog(final Activity activity, final ClientUpdateInfo updateInfo, final boolean autoInstall) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity lastActivity = ActivityLifecycleManager.getInstance().getLastActivity();
                if (lastActivity != null) {
                    showUpdateDialog(lastActivity, updateInfo, autoInstall, DIALOG_SHOW_TYPE.FORCE);
                } else if (activity != null) {
                    Activity curActivity = activity;
                    if (!curActivity.isFinishing() && !curActivity.isDestroyed()) {
                        showUpdateDialog(curActivity, updateInfo, autoInstall, DIALOG_SHOW_TYPE.FORCE);
                    }
                }

            }
        });
    }

    public ClientUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * True only while the stored result has status "1".
     */
    public boolean hasNewVersion() {
        return updateInfo != null && "1".equals(updateInfo.mStatus);
    }
}
