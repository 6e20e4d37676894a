/*
 * Shows app-wide dialogs from one eagerly built instance: the kicked-out re-login prompt, a
 * one-time mobile data saving prompt, a blacklist failure prompt, a restore prompt and call
 * disconnect notices. Activities report visibility through activityChange, which keeps a weak
 * reference to the latest shown activity and recomputes two flags that decide whether the login
 * prompt may appear. Every dialog goes through runAtSafeActivity, which keeps retrying every 500
 * ms until a live, non-whitelisted activity and the remote service are both available. The login
 * prompt state (loginDialog, reLogging, focusShowLogin) is shared with the login listener
 * registered in the constructor, which closes the prompt after each login completes and may reopen
 * it.
 */
package com.valvirex.vulture.business.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import api.IServiceAIDL;

import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.event.CallStateEvent;
import com.valvirex.vulture.event.ClickConfirmGoHomeEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.LoginHelper;
import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.permission.PermissionUtil;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuSaveDataFlowEvent;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全局的 Dialog, 如被踢出 等
 */
public class GlobalDialog {
    /**
     * Created when the class loads, so the EventBus registration and the login listener in the
     * constructor happen once for this instance.
     */
    public static final GlobalDialog INSTANCE = new GlobalDialog();
    private static final Logger LOGGER = LoggerFactoryXY.getLogger(GlobalDialog.class.getSimpleName());
    // 不显示 Global Dialog 的白名单
    private static final String[] NOT_SHOW_DIALOG_WHITELIST = new String[]{
            CallActivity.class.getName(), "QrLoginActivity", "CaptureActivity"
    };
    /**
     * 当前登录弹窗可能在Xy业务中展示的标识
     */
    private boolean atXYBusiness = false;
    /**
     * 当前登录弹窗可能在Xy业务中Home 主页展示的标识
     */
    private boolean atXYHome = false;
    /**
     * 同步锁
     */
    private final Object lock = new Object();
    /**
     * Weak so this long-lived singleton does not keep a finished activity from being collected. It
     * is only replaced when an activity reports show=true, so after a hide it still points at the
     * activity that hid.
     */
    private WeakReference<Activity> activity;
    /**
     * Set when the login prompt is built and cleared by closeLoginDialog, both under lock; a
     * non-null value is what makes showLoginDialog refuse a second copy.
     */
    private CustomAlertDialog loginDialog;
    /**
     * 用于判定当前是否在ReLogin中, 防止同时有多个跳转
     */
    private AtomicBoolean reLogging = new AtomicBoolean(false);
    /**
     * 当前被踢弹窗的一个焦点状态，外界可以给出之后的操作逻辑
     */
    private AtomicBoolean focusShowLogin = new AtomicBoolean(false);
    /**
     * Used only to schedule the 500 ms retries in runAtSafeActivity.
     */
    private Handler handler;

    private GlobalDialog() {
        handler = new SafeHandlerAdapter();
        EventBus.getDefault().register(this);

        // After every login completion the prompt is closed and the re-login guard released. The
        // prompt is shown again only if an XY screen is in front or a caller asked for it through
        // focusShowLogin, and the login helper still reports that a re-login is needed; otherwise
        // the caller request is dropped.
        LoginHelper.addLoginListener(new LoginHelper.LoginListener() {
            @Override
            public void onComplete() {
                LOGGER.info("GlobalDialog---LoginHelper.addLoginListener");
                closeLoginDialog();
                // Releasing the guard first lets the check below and the compareAndSet(false,
                // true) inside showLoginDialog pass.
                reLogging.compareAndSet(true, false);

                boolean focusShow = focusShowLogin.get();
                if ((atXYBusiness || atXYHome || focusShow)
                        && !reLogging.get() && LoginHelper.needReLogin()) {
                    LOGGER.info("showLoginDialog: atXYBusiness=" + atXYBusiness + ", atXYHome=" + atXYHome + ", focusShowLogin=" + focusShowLogin);
                    showLoginDialog();
                } else {
                    focusShowLogin.set(false);
                }
            }
        });
    }

    /**
     * A RemoteException is logged and treated like a null state, so the result is false rather
     * than an exception.
     */
    private static boolean isMobileNetType(IServiceAIDL service) {
        NetworkState state = null;
        try {
            state = service.getNetworkState();
        } catch (RemoteException e) {
            LOGGER.severe("isMobileNetType: " + e.getMessage());
        }
        return state != null && state.getType() == NetworkState.NetworkType.MOBILE;
    }

    /**
     * On hide the reference is left as it was, but the flags are still recomputed from the hiding
     * activity's class name.
     */
    public void activityChange(Activity activity, boolean show) {
        if (show) {
            this.activity = new WeakReference<>(activity);
        }
        activityShow(activity.getClass().getName(), show);
    }

    /**
     * The callback runs only once an activity reference exists, the activity is alive, the service
     * is available and the screen is not whitelisted. Each unmet condition reschedules the whole
     * check 500 ms later with no retry limit, so a callback can run long after the request,
     * against whatever activity is current then. The method argument is only used in log lines.
     */
    public void runAtSafeActivity(String method, ActivityCallback callback) {
        if (activity == null) {
            LOGGER.warning("runAtSafeActivity " + method + ": activityWr is null");
            handler.postDelayed(() -> runAtSafeActivity(method, callback), 500);
            return;
        }

        Activity activity = this.activity.get();
        if (activity == null || activity.isFinishing()) {
            LOGGER.warning("runAtSafeActivity " + method + ": activity is null");
            handler.postDelayed(() -> runAtSafeActivity(method, callback), 500);
            return;
        }

        IServiceAIDL service = ServiceGetter.get();
        if (service == null) {
            LOGGER.warning("runAtSafeActivity " + method + ": service is null");
            handler.postDelayed(() -> runAtSafeActivity(method, callback), 500);
            return;
        }

        String activityName = activity.getClass().getName();
        for (String s : NOT_SHOW_DIALOG_WHITELIST) {
            // An entry matches on an exact name ignoring case, or when it appears after the first
            // character, so a fully qualified name ending in QrLoginActivity matches that entry.
            // While such a screen is in front the request keeps waiting instead of being dropped.
            if (activityName.equalsIgnoreCase(s) || activityName.indexOf(s) > 0) {
                LOGGER.warning("runAtSafeActivity " + method + ": exit, by whitelist " + activityName);
                handler.postDelayed(() -> runAtSafeActivity(method, callback), 500);
                return;
            }
        }

        // A null callback is logged and dropped, not retried.
        if (callback != null) {
            callback.onActivity(activity, service);
        } else {
            LOGGER.warning("runAtSafeActivity " + method + ": exit, callback is null");
        }
    }

    /**
     * Both flags are needed, because the home name does not start with "com.valvirex".
     */
    public boolean isAtXYBusiness() {
        return atXYBusiness || atXYHome;
    }

    public boolean isAtXYHome() {
        return atXYHome;
    }

    /**
     * 记录XY的Activity的状态
     *
     * @param className
     * @param show
     */
    public void activityShow(String className, boolean show) {
        // On speaker-type builds both flags are forced true and the method returns before the
        // re-login check, so on those builds visibility changes never open the prompt from here.
        if (ShowDeviceFilter.isSpeakerType()) {
            atXYBusiness = true;
            atXYHome = true;
            return;
        }
        //最好是读取另一个应用的名字。目前先用包名判断
        atXYBusiness = className.startsWith("com.valvirex") && show;
        atXYHome = "xiaoyu.device.home".equals(className) && show;
        LOGGER.info("activityChange: " + className + ", show=" + show + ", atXYBusiness=" + atXYBusiness
                + ", atXYHome=" + atXYHome);
        // An XY screen becoming visible while a re-login is pending brings up the kicked-out
        // prompt.
        if ((atXYBusiness || atXYHome) && !reLogging.get() && LoginHelper.needReLogin()) {
            showLoginDialog();
        }
    }

    /**
     * Safe to call when no prompt is up; nulling the field lets the next showLoginDialog build a
     * new prompt.
     */
    private void closeLoginDialog() {
        synchronized (lock) {
            if (loginDialog != null) {
                loginDialog.dismiss();
                loginDialog = null;
            }
        }
    }

    /**
     * No caller listener, so the left button uses the plain login and the right button goes home.
     */
    public void showLoginDialog() {
        showLoginDialog(null, true);
    }

    /**
     * 显示被踢的弹窗
     *
     * @param listener 给外界判定这个弹窗是怎么触发出来的，同时处理弹窗之后的后续业务
     * @param goHome   外界控制是否需要在点击否之后跳转到主页
     */
    public void showLoginDialog(LoginHelper.LoginListener listener, boolean goHome) {
        // On speaker-type builds the prompt is skipped when the connection manager reports no
        // devices. This check runs at call time, not when runAtSafeActivity finally fires.
        if (ShowDeviceFilter.isSpeakerType() && DeviceConnectionManager.getInstance().getDevicesContaining("").isEmpty()){
            LOGGER.warning("showLoginDialog will be hidden becauseof the devicelist is empty");
            return;
        }
        runAtSafeActivity("showLoginDialog", (activity, service) -> {
            synchronized (lock) {
                // Two guards: a prompt already open, or a re-login already in progress. reLogging
                // is flipped to true atomically here and released by the right button or by the
                // login listener's onComplete.
                if (loginDialog != null) {
                    LOGGER.warning("showLoginDialog exit, dialog showing");
                    return;
                }

                if (!reLogging.compareAndSet(false, true)) {
                    LOGGER.warning("showLoginDialog exit, re-logging");
                    return;
                }

                LOGGER.info("showLoginDialog");
                loginDialog = new CustomAlertDialog(activity);
                // Auto-dismiss and cancel are off so the prompt stays up through the login attempt
                // and leaves only through closeLoginDialog.
                loginDialog.setAutoDismiss(false);
                loginDialog.setCancelable(false);

                UserDevice currentDevice = DeviceHelper.getCurrentDevice();
                // Without a current device the title is left unset.
                if (currentDevice != null) {
                    loginDialog.setTitle(activity.getString(R.string.dialog_kicked_out_title, currentDevice.getDisplayName()));
                }
                String leftname;
                String rightName;
                if (ShowDeviceFilter.isSpeakerType()) {
                    loginDialog.setContent(activity.getString(R.string.dialog_kicked_out_content_speaker));
                    leftname = activity.getString(R.string.yes);
                    rightName = activity.getString(R.string.no);
                } else {
                    loginDialog.setContent(activity.getString(R.string.dialog_kicked_out_content));
                    leftname = activity.getString(R.string.reconnect);
                    rightName = activity.getString(R.string.sure);
                }
                loginDialog.setLeftName(leftname)
                        .setRightName(rightName)
                        .setDelegate((dialog, left) -> {
                            // Left button: shows loading on the button and starts login, with the
                            // caller listener when one was given. focusShowLogin records whether a
                            // caller asked, so the constructor's listener may reopen the prompt
                            // after that login completes.
                            if (left) {
                                loginDialog.showLeftLoading();
                                if (listener == null) {
                                    LoginHelper.login();
                                } else {
                                    LoginHelper.login(listener);
                                }
                                focusShowLogin.set(listener == null ? false : true);
                            } else {
                                // Right button: closes the prompt, and when goHome is set clears
                                // the selected device and goes home, by an event on speaker-type
                                // builds and by routing to the main activity otherwise. It then
                                // releases both guards so a later call can show the prompt again.
                                LoginHelper.restLoginListener();
                                closeLoginDialog();
                                if (goHome) {
                                    DeviceConnectionManager.getInstance().setSelectedDevice(null, false);
                                    if (ShowDeviceFilter.isSpeakerType()){
                                        EventBus.getDefault().post(new ClickConfirmGoHomeEvent());
                                    }else {
                                        ARouter.getInstance().build("/app/MainActivity").navigation();
                                    }
                                }

                                reLogging.set(false);
                                focusShowLogin.set(false);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 移动网络下提示一次省流量模式
     *
     * @param back 点击结果回调，未弹窗时回调 null
     */
    public void alert34gSaveNetModeOnce(CallBack back) {
        // The callback gets the pressed button as true or false, or null when no dialog was shown:
        // not on a mobile network, saving mode off, or already notified.
        runAtSafeActivity("alert34gSaveNetModeOnce", (activity, service) -> {
            if (isMobileNetType(service)) {
                boolean isSaveNetModeOpen = LocalConfigPreference.INSTANCE.isSaveNetModeOpen();
                boolean isNeedNotify = LocalConfigPreference.INSTANCE.needNotify();
                LOGGER.info("alert34gSaveNetModeOnce: isSaveNetModeOpen=" + isSaveNetModeOpen + ", isNeedNotify=" + isNeedNotify);
                if (isSaveNetModeOpen && isNeedNotify) {
                    // The flag is cleared before the dialog is shown, so the prompt appears at
                    // most once while it stays false.
                    LocalConfigPreference.INSTANCE.setNeedNotify(false);
                    new CustomAlertDialog(activity)
                            .setContent(activity.getString(R.string.save_net_diglog_prompt))
                            .setLeftName(activity.getString(R.string.save_net_cancel))
                            .setRightName(activity.getString(R.string.save_net_sure))
                            .setDelegate((dialog, left) -> {
                                // Right button (left == false) turns data saving on by posting the
                                // event with true; the left button only reports back.
                                if (!left) {
                                    EventBus.getDefault().post(new XiaoyuSaveDataFlowEvent(true));
                                }
                                if (back != null) {
                                    back.onClick(left);
                                }
                            }).show();
                } else {
                    if (back != null) {
                        back.onClick(null);
                    }
                }
            } else {
                if (back != null) {
                    back.onClick(null);
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void alertDialogForBlacklist(String phone, String content) {
        // Only the right button acts: it dials phone with hyphens removed, so 12-34 becomes
        // tel:1234.
        runAtSafeActivity("alertDialogForBlacklist", (activity, service) -> {
            new CustomAlertDialog(activity)
                    .setTitle(activity.getString(R.string.add_failed))
                    .setContent(content)
                    .setLeftName(activity.getString(R.string.guide_i_got_it))
                    .setRightName(activity.getString(R.string.call_customer_service))
                    .setDelegate((dialog, left) -> {
                        if (!left) {
                            String[] perms = new String[]{Manifest.permission.CALL_PHONE};
                            String[] requestPermissions = PermissionUtil.getDeniedPermissions(activity, perms);
                            // While CALL_PHONE is still denied, the call is started from onGranted
                            // after the request; with no denial it starts at once.
                            if (requestPermissions.length > 0) {
                                PermissionUtil.checkAndRequestPermissions(activity, requestPermissions,
                                        new SuperPermissionCallback(activity) {

                                            @Override
                                            public void onGranted(String[] permission) {
                                                Intent intent = new Intent(Intent.ACTION_CALL,
                                                        Uri.parse("tel:" + phone.replace("-", "")));
                                                activity.startActivity(intent);
                                            }

                                        });
                            } else {
                                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.replace("-", ""))));
                            }
                        }
                    }).show();
        });

    }

    /**
     * 提示虚拟小鱼已存在，是否恢复
     *
     * @param delegate 按钮点击回调
     */
    public void alertRestoreNemoDialog(CustomAlertDialog.CustomAlertDialogDelegate delegate) {
        // The caller's delegate handles both buttons; nothing else is done here.
        runAtSafeActivity("alertRestoreNemoDialog", (activity, service) -> {
            new CustomAlertDialog(activity)
                    .setContent(activity.getString(R.string.prompt_device_virtualnemo_exist))
                    .setLeftName(activity.getString(R.string.btn_restore_no))
                    .setRightName(activity.getString(R.string.btn_restore_yes))
                    .setDelegate(delegate)
                    .show();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        // Only state 3 is handled, and its event object must be the Bundle of the ended call,
        // since it is cast directly.
        if (event == null) return;
        // 3: 通话断开
        if (event.getState() == 3) {
            rxCallDisconnect((Bundle) event.getObject());
        }
    }

    /**
     * The bundle must not be null, because its reason is read inside the callback. Reasons other
     * than the three below show nothing. Each notice posts one stat event when it is shown and
     * another on a button press.
     */
    public void rxCallDisconnect(Bundle bundle) {
        runAtSafeActivity("rxCallDisconnect", (activity, service) -> {
            LOGGER.info("rxCallDisconnect: " + activity);
            String reason = bundle.getString("reason");

            if ("REJECT_CALL".equals(reason)) {
                EventBus.getDefault().post(new StatIncreaseEvent("11809"));
                new CustomAlertDialog(activity)
                        .setContent(activity.getString(R.string.reject_call_tips))
                        .setLeftName(activity.getString(R.string.rest_mode_onfirm))
                        .setDelegate((dialog, left) -> {
                            EventBus.getDefault().post(new StatIncreaseEvent("11812"));
                        }).show();
            } else if ("REST_MODE".equals(reason)) {
                EventBus.getDefault().post(new StatIncreaseEvent("11809"));
                new CustomAlertDialog(activity)
                        .setContent(activity.getString(R.string.rest_mode_tips))
                        .setLeftName(activity.getString(R.string.rest_mode_onfirm))
                        .setDelegate((dialog, left) -> {
                            EventBus.getDefault().post(new StatIncreaseEvent("11812"));
                        }).show();
            } else if ("REST_MODE_PRIVATE".equals(reason)) {
                EventBus.getDefault().post(new StatIncreaseEvent("11809"));
                new CustomAlertDialog(activity)
                        .setContent(activity.getString(R.string.rest_mode_tips_private))
                        .setLeftName(activity.getString(R.string.rest_mode_cancel))
                        .setRightName(activity.getString(R.string.rest_mode_continue))
                        .setDelegate((dialog, left) -> {
                            // Continue re-dials: the same bundle, with call_type set to 2, goes to
                            // CallActivity as an outgoing call, with KEY_OUTGOING_QUERY_RESULT set
                            // to false.
                            if (!left) {
                                EventBus.getDefault().post(new StatIncreaseEvent("11810"));
                                Intent intent = new Intent(activity, CallActivity.class);
                                intent.setAction(IntentActions.Call.OUTGOING);
                                bundle.putString("call_type", "2");
                                intent.putExtras(bundle);
                                intent.putExtra("KEY_OUTGOING_QUERY_RESULT", false);
                                activity.startActivity(intent);
                            } else {
                                EventBus.getDefault().post(new StatIncreaseEvent("11811"));
                            }

                        }).show();
            }
        });
    }

    /**
     * Receives the live activity and the service that runAtSafeActivity has just checked.
     */
    private interface ActivityCallback {
        void onActivity(Activity activity, IServiceAIDL service);
    }

    /**
     * left is null when no dialog was shown.
     */
    public interface CallBack {
        void onClick(Boolean left);
    }
}
