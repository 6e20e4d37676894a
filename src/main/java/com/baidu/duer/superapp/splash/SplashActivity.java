/*
 * Decides where an app launch goes. onCreate drops a repeated launcher start. Then
 * routeByUserState reads the stored agreement flags and the login state and picks one of these:
 * the agreement dialog, the login/protocol screen, widget configuration, or MainActivity, which
 * may come after a splash ad loaded through SplashManager. onResume handles home-screen widget
 * clicks separately. It reports each click, then either relaunches MainActivity or brings an
 * existing activity back with the clicked device attached. protocolAgreed is refreshed from
 * preferences in onPause, and both onResume and the ad callback's tryGotoMainActivity read it, so
 * the two navigation paths split by its value.
 */
package com.baidu.duer.superapp.splash;

import app.ad.AdCesReporter;
import adstats.SplashEventReporter;

import app.splash.AgreementDialog;
import splash.SplashManager;
import app.splash2.SplashStatistics;
import app.util5.PrefsUtils;

import ad.splash.SplashLoadListener;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.ad.model.SplashInfo;
import com.baidu.duer.superapp.core.BaseActivity;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice;
import com.baidu.duer.superapp.core.event.ToggleEvent;
import com.baidu.duer.superapp.core.log.DeviceLogUploader;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.guide.LoginProtocolActivity;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.duer.superapp.widget.AppWidgetConfigActivity;

import logging.Logger2;

import trace.PerfTracer;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public class SplashActivity extends BaseActivity {

    public static final String TAG = "SplashActivity";

    public final int startupModeOne = 1;
    /**
     * Matches the request code routeByUserState passes when starting AppWidgetConfigActivity, so
     * onActivityResult can recognise that screen returning and finish the splash.
     */
    public final int startupModeTwo = 2;

    /**
     * Snapshot of the stored key_user_protocol_agreed preference, taken in onPause. While it is
     * true, onResume goes straight to MainActivity and tryGotoMainActivity does nothing.
     */
    public boolean protocolAgreed = false;
    /**
     * Set together with widgetDevice only when a widget sub-item is clicked and this activity is
     * alone on the stack. gotoMainActivity then attaches the device to MainActivity's intent.
     */
    public boolean widgetClickFlag = false;
    public BaseDevice widgetDevice = null;

    /**
     * Read before super.onCreate runs. onResume prefers it over the lifecycle manager's current
     * value when returning the user after a widget list click.
     */
    public Activity lastActivity = null;

    /**
     * Passed to ad loading and splash event reports. HOT is used when the launch intent carries a
     * hot_start extra, and COLD otherwise.
     */
    public final String hotStartTag = "HOT";
    public final String coldStartTag = "COLD";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the splash cannot be closed while routing or
        // while an ad is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isShowFloatingButton() {
        return false;
    }

    @Override
    public boolean hasIdleWakeupOpt() {
        return true;
    }

    /**
     * Callback for AgreementDialog. Agreeing continues to the login/protocol screen, and declining
     * closes the splash without going anywhere else.
     */
    private Unit onProtocolDialogResult(Boolean isAgree) {
        if (isAgree) {
            gotoLoginProtocolActivity();
        } else {
            finish();
        }
        return null;
    }

    /**
     * The splash finishes right after starting the screen, so it does not stay under it. Event
     * code 1213 is reported afterwards.
     */
    public final void gotoLoginProtocolActivity() {
        Intent intent = new Intent(SplashActivity.this, LoginProtocolActivity.class);
        startActivity(intent);
        finish();
        AdCesReporter.INSTANCE.reportError("1213");
    }

    public static void jumpToMainActivity(SplashActivity activity) {
        activity.gotoMainActivity();
    }

    /**
     * A voice-command intent always skips the ad. Every other intent goes through startSplashAd,
     * which can still skip the ad when offline or when isShowAd is false.
     */
    public final void gotoMainActivityWithAd(boolean isShowAd) {
        Logger2.get(TAG).debug("gotoMainActivity:: isShowAd=" + isShowAd + ":: getIntent()=" + getIntent());
        if (isVoiceCommandIntent(getIntent())) {
            gotoMainActivity();
        } else {
            startSplashAd(isShowAd);
        }

    }

    /**
     * Reuses the launching intent, retargeted at MainActivity, so its action and extras (for
     * example the voice-command action or hot_start) carry over. A fresh intent is built only when
     * there is none. Widget extras are added only when both widgetClickFlag and widgetDevice are
     * set.
     */
    public final void gotoMainActivity() {
        PerfTracer.start("SplashActivity_gotoMainActivity");
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        } else {
            intent.setClass(SplashActivity.this, MainActivity.class);
        }
        if (widgetClickFlag && widgetDevice != null) {
            Bundle bundle = new Bundle();
            intent.putExtra("widget_click_type", "item");
            bundle.putSerializable("appwidget_click_device", widgetDevice);
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(0, 0); //取消过渡动画
        finish();
    }

    public static boolean exitSplashAfterAd(SplashActivity activity) {
        return activity.exitSplash();
    }

    public static boolean tryGotoMainAfterAd(SplashActivity activity) {
        return activity.tryGotoMainActivity();
    }

    public final boolean isVoiceCommandIntent(Intent intent) {
        return intent != null && Intent.ACTION_VOICE_COMMAND.equals(intent.getAction());
    }

    /**
     * Completion path for the cold-start ad. It navigates only while protocolAgreed is false,
     * because when it is true onResume has already called gotoMainActivity. Returns whether it
     * navigated.
     */
    public final boolean tryGotoMainActivity() {
        if (!protocolAgreed) {
            gotoMainActivity();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Completion path for the hot-start ad. It only closes the splash and does not launch
     * MainActivity.
     */
    public final boolean exitSplash() {
        finish();
        return false;
    }

    /**
     * Checks run in this order. If the full protocol is not agreed, the dialog shows unless the
     * dialog was already agreed, in which case the login/protocol screen opens. If agreed but
     * logged out, the login/protocol screen opens. If logged in with a widget-configure action,
     * configuration opens. Otherwise MainActivity opens, possibly after an ad. For example, dialog
     * agreed but protocol not yet agreed leads to LoginProtocolActivity.
     */
    public final void routeByUserState(boolean isShowAd) {
        boolean isLogin = UserManager.getInstance().isLogin2();
        SharedPreferences defaultPrefs = PrefsUtils.getDefaultPrefs(getApplicationContext());
        boolean userProtocolAgreed = defaultPrefs.getBoolean("key_user_protocol_agreed", false);
        if (!userProtocolAgreed) {
            boolean isDialogAgree = defaultPrefs.getBoolean("key_user_protocol_dialog_agreed", false);
            if (!isDialogAgree) {
                showProtocolDialog();
            } else {
                gotoLoginProtocolActivity();
            }
        } else if (!isLogin) {
            gotoLoginProtocolActivity();
        } else if (TextUtils.equals(getIntent().getAction(), AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)) {
            // The widget id is forwarded to the configuration screen. Request code 2 makes
            // onActivityResult finish the splash when that screen returns. The splash's own result
            // is OK with the same id, which the widget host reads as success.
            int appWidgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent intent = new Intent(SplashActivity.this, AppWidgetConfigActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, 2);
            setResult(Activity.RESULT_OK, intent);
        } else {
            gotoMainActivityWithAd(isShowAd);
        }
    }

    public final void showProtocolDialog() {
        AgreementDialog dialog =
                new AgreementDialog(SplashActivity.this, this::onProtocolDialogResult);
        dialog.show();
    }

    /**
     * Offline launches report 1210 and go straight to MainActivity. isShowAd false reports 1229
     * and does the same. Only the remaining case loads an ad.
     */
    public final void startSplashAd(boolean isShowAd) {
        SplashStatistics.INSTANCE.trackUrl("evnonex://app_splash/SpeedSplashStart");
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.Companion.getAppContext())) {
            AdCesReporter.INSTANCE.sendCesEvent("1210", null, null, false);
            gotoMainActivity();
        } else if (!isShowAd) {
            AdCesReporter.INSTANCE.reportError("1229");
            gotoMainActivity();
        } else {
            // Read once and captured by the listener. null means a cold start, and any value means
            // a hot start.
            String hotStart = getIntent().getStringExtra("hot_start");
            Logger2.get(TAG).debug("startSplash");
            SplashManager.getInstance().loadAd(new SplashLoadListener() {
                @Override
                public void onSplashLoaded(SplashInfo.SplashItem splash, SplashInfo info) {
                    // When no ad item is returned, the splash navigates to MainActivity
                    // immediately, then reports 1227.
                    if (splash == null) {
                        jumpToMainActivity(SplashActivity.this);
                        AdCesReporter.INSTANCE.reportError("1227");
                    } else {
                        if (hotStart == null) {
                            SplashEventReporter.INSTANCE.reportSplashEvent("1203", splash.splashId, coldStartTag);
                            // The ad is shown on the UI thread via runOnUiThread. The cold path
                            // ends through tryGotoMainActivity and the hot path through
                            // exitSplash.
                            runOnUiThread(() -> showColdSplash(splash));
                        } else {
                            SplashEventReporter.INSTANCE.reportSplashEvent("1203", splash.splashId, hotStartTag);
                            runOnUiThread(() -> showHotSplash(splash));
                        }
                    }
                }

                @Override
                public void onTimeout() {
                    // On timeout the listener only reports 1207 with an empty splash id, tagged
                    // hot or cold. It navigates nowhere.
                    SplashEventReporter.INSTANCE.reportSplashEvent("1207", "", hotStart == null ? coldStartTag : hotStartTag);
                }

                private void showColdSplash(SplashInfo.SplashItem item) {
                    SplashManager.getInstance().loadSplashAd(SplashActivity.this, item, () -> tryGotoMainAfterAd(), coldStartTag);
                }

                private void showHotSplash(SplashInfo.SplashItem item) {
                    SplashManager.getInstance().loadSplashAd(SplashActivity.this, item, () -> exitSplashAfterAd(), hotStartTag);
                }

                private boolean exitSplashAfterAd() {
                    return exitSplash();
                }

                private boolean tryGotoMainAfterAd() {
                    return tryGotoMainActivity();
                }

            });
        }
    }

    /**
     * Builds the report parameters: XCategory, ext0 set to type, and ext1 only when extra is
     * non-empty. For example, extra "" means ext1 is omitted.
     */
    public final void reportWidgetClick(String xCategory, String serverUrl, String type, String extra) {
        Map<String, String> config = new HashMap<>();
        config.put("XCategory", xCategory);
        config.put("ext0", type);
        if (extra != null && !extra.isEmpty()) {
            config.put("ext1", extra);
        }
        StatisticsUtil.report(serverUrl, null, config);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.get(TAG).error("onActivityResult:requestCode:" + requestCode, ",resultCode:" + resultCode);
        // When request 1 returns OK, routing runs again without an ad, and any other result closes
        // the splash. A return from widget configuration (request 2) always closes it.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                routeByUserState(false);
            } else {
                finish();
            }
        } else if (requestCode == startupModeTwo) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        PerfTracer.start("SplashActivity_onCreate");
        lastActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A launcher MAIN intent arriving at a splash that is not the task root means the task
        // already exists. Finishing here returns the user to it instead of restarting the flow.
        if (!isTaskRoot()
                && intent != null
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {

            finish();
            return;
        }
        // Each launch gets a fresh log id for the ad CES events.
        AdCesReporter.INSTANCE.setLogId(DeviceLogUploader.generateUuid());
        if (intent == null) {
            routeByUserState(true);
            return;
        } else {
            int willStart = intent.getIntExtra("appwidget_click", 0);
            BaseDevice cardClickData = (BaseDevice) intent.getSerializableExtra("com.baidu.duer.superapp.widget_subitem_click");
            // Widget launches (appwidget_click non-zero, or a sub-item device) skip routing here,
            // and onResume handles them. Ads are skipped for the widget-configure action or when
            // fromTest is set. For example, fromTest=true leads to routeByUserState(false).
            if (willStart == 0 && cardClickData == null) {
                String action = intent.getAction();
                boolean isFromTest = intent.getBooleanExtra("fromTest", false);
                routeByUserState(TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_CONFIGURE) || isFromTest ? false : true);
            }
        }
        PerfTracer.end("SplashActivity_onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Taken on pause, so the next onResume acts on whatever value was stored while the
        // activity was in the background.
        protocolAgreed = PrefsUtils.getDefaultPref(this, "key_user_protocol_agreed", false);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the forward to MainActivity happens ahead of the widget
        // handling below.
        if (protocolAgreed) gotoMainActivity();
        super.onResume();
        boolean isLogin = UserManager.getInstance().isLogin2();
        BaseDevice data = (BaseDevice) getIntent().getSerializableExtra("appwidget_click_device");
        String type = getIntent().getStringExtra("widget_click_type");
        int willStart = getIntent().getIntExtra("appwidget_click", 0);

        Activity lastActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        int stackSize = ActivityLifecycleManager.getInstance().getActivityStackSize();
        BaseDevice intentSerializableExtra = (BaseDevice) getIntent().getSerializableExtra("com.baidu.duer.superapp.widget_subitem_click");

        Logger2.get(TAG).debug(willStart + "" + type + "" + data + "widget_subitem_click::" + intentSerializableExtra);

        // Only widget launches are handled below. A logged-out user is routed without an ad.
        if (willStart == 1 || intentSerializableExtra != null) {
            if (!isLogin) {
                routeByUserState(false);
            } else {
                Logger2.get(TAG).debug("appwidget_start_app");
                // Click on the device-list widget itself, with no specific device.
                if (intentSerializableExtra == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("appwidget_click_device", data);
                    Logger2.get(TAG).debug("lastActivity_onResume:" + lastActivity + "||" + stackSize + "||" + type);
                    // Only "more" and a null type are reported. Any other type value sends no
                    // report here.
                    if ("more".equals(type)) {
                        reportWidgetClick("设备列表小组件点击",
                                "evnonex://appserver/app_widget/device_list/click", "more", "");
                    } else if (type == null) {
                        reportWidgetClick("设备列表小组件点击",
                                "evnonex://appserver/app_widget/device_list/click", "other", "");
                    }
                    if (stackSize == 1 && lastActivity instanceof SplashActivity) {
                        // 说明主activity是被关闭了，所以需要重新启动mainactivity
                        gotoMainActivityWithAd(true);
                    } else {
                        // "more" opens MainActivity without an ad. Any other type reopens the last
                        // activity single-top, carrying the click type and the device bundle.
                        if ("more".equals(type)) {
                            gotoMainActivityWithAd(false);
                        } else {
                            Intent intent;
                            if (this.lastActivity != null) {
                                intent = new Intent(BaseApplication.appContext, this.lastActivity.getClass());
                            } else {
                                intent = new Intent(BaseApplication.appContext, lastActivity.getClass());
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("widget_click_type", type);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    // The report's extra comes from the appliance type for UnderControlDevice,
                    // otherwise from getType. A blank type is reported as "other".
                    boolean isUnderControl = intentSerializableExtra instanceof UnderControlDevice;
                    if (isUnderControl) {
                        reportWidgetClick("设备列表小组件点击",
                                "evnonex://appserver/app_widget/device_list/click", "device", ((UnderControlDevice) intentSerializableExtra).getApplianceType());
                    } else if (intentSerializableExtra.getType() == null || intentSerializableExtra.getType().trim().isEmpty()) {
                        reportWidgetClick("设备列表小组件点击",
                                "evnonex://appserver/app_widget/device_list/click", "other","");
                    } else {
                        reportWidgetClick("设备列表小组件点击", "evnonex://appserver/app_widget/device_list/click", "device", intentSerializableExtra.getType());
                    }
                    Logger2.get(TAG).debug("data:" + intentSerializableExtra);
                    // Matches the clicked device against the connection manager by client id and
                    // serial.
                    BaseDevice selectedDevice = DeviceConnectionManager.getInstance().findDevice(intentSerializableExtra.getClientId(), intentSerializableExtra.getSn());
                    Logger2.get(TAG).debug(stackSize + "" + isUnderControl + intentSerializableExtra + "selectedDevice:" + selectedDevice + lastActivity);

                    Intent intent = new Intent();
                    // With only this activity on the stack, the device is stored for
                    // gotoMainActivity and MainActivity is relaunched with the ad flow.
                    if (stackSize == 1) {
                        // 如果只有SplashActivity时，说明MianActivity已经销毁退出APP了，所以需要重新启动一次
                        widgetClickFlag = true;
                        widgetDevice = intentSerializableExtra;
                        gotoMainActivityWithAd(true);
                    } else {
                        // An unknown device that is not an UnderControlDevice returns to the last
                        // activity, or to MainActivity if that activity is a splash. Every other
                        // case targets MainActivity. All targets use single-top.
                        if (selectedDevice == null && !isUnderControl) {
                            if (lastActivity instanceof SplashActivity) {
                                intent = new Intent(BaseApplication.appContext, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            } else {
                                intent = new Intent(BaseApplication.appContext, lastActivity.getClass());
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            }
                        } else {
                            intent = new Intent(BaseApplication.appContext, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }

                        Bundle bundle = new Bundle();
                        // A device that is found becomes the selected device. A ToggleEvent(false,
                        // true) is posted for every device that is not an UnderControlDevice. This
                        // branch does not finish the splash.
                        if (selectedDevice != null) {
                            DeviceConnectionManager.getInstance().setSelectedDevice(selectedDevice, true);
                        }
                        if (!isUnderControl) {
                            EventBus.getDefault().post(new ToggleEvent(false, true));
                        }
                        bundle.putSerializable("appwidget_click_device", intentSerializableExtra);
                        intent.putExtra("widget_click_type", "item");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once agreement is stored, the splash closes whenever it stops, so it does not stay on
        // the back stack.
        if (PrefsUtils.getDefaultPref(this, "key_user_protocol_agreed", false)) {
            finish();
        }
    }
}
