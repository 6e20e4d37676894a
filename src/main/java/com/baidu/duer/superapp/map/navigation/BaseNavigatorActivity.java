/*
 * Abstract base for the full-screen navigation screens, built on DialogActivity. On create it
 * keeps the screen on, sets MapManager mode 5, registers on EventBus and may show a mobile-data
 * reminder. It starts a status reporter on resume and stops it on pause. On destroy it resets the
 * mode to 0 and speaks an end-of-navigation prompt, unless a subclass has set switchingRoute to
 * hand over to another navigator. A ResumeNavigatorEvent relaunches the navigator with its latest
 * intent.
 */
package com.baidu.duer.superapp.map.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import component.AppComponentHolder;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;

import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import n7.StatusReporterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

import com.baidu.duer.superapp.service.map.bean.ResumeNavigatorEvent;

import yb.LocationStopper;

public abstract class BaseNavigatorActivity extends DialogActivity {
    /**
     * Subclasses set this to true just before finishing to open a different navigator, so
     * onDestroy skips the mode reset and the end prompt.
     */
    public boolean switchingRoute;
    /**
     * Created lazily on resume and dropped on pause, so each resume gets a new reporter instance.
     */
    public LocationStopper statusReporter;

    public void startStatusReporter() {
        // Reuses an existing reporter if one is still held; otherwise creates one.
        if (statusReporter == null) {
            statusReporter = new StatusReporterImpl();
        }
        statusReporter.start();
    }

    public void stopStatusReporter() {
        if (null != statusReporter) {
            statusReporter.stop();
            // Cleared so the next startStatusReporter builds a fresh instance.
            statusReporter = null;
        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so the positive button is the
     * only way to close it.
     */
    public final void showNetFlowReminder(final Activity activity) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessageResWithGravity(R.string.map_net_flow_notify_message, Gravity.LEFT)
                .setCheckBox(com.baidu.duer.superapp.commonui.R.string.common_ui_dont_remind,
                        R.drawable.map_no_network_radio_btn_sel,
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isDontRemind) {
                                // Stores the inverse of the checkbox: ticking "don't remind"
                                // writes false, which makes checkNetFlowReminder skip the dialog
                                // next time.
                                PrefsUtils.putDefaultPref(
                                        BaseApplication.Companion.getAppContext(),
                                        "key_show_net_flow_remind", !isDontRemind);

                            }
                        }
                )
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.map_net_flow_notify_btn_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        builder.show();
    }

    public void relaunchNavigator() {
        onBackRemoveContainer();
        // If the top tracked activity is already a navigator, nothing is started. Otherwise the
        // current intent is replayed; onNewIntent keeps that intent up to date.
        if (ActivityLifecycleManager.getInstance().getLastActivity()
                instanceof BaseNavigatorActivity) {
            return;
        }
        startActivity(getIntent());
    }

    public void checkNetFlowReminder(Activity activity) {
        // Showing a dialog on a finishing or destroyed activity is not possible, so the method
        // stops here.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The routing flag limits the reminder to one check: the first call sets it, and later
        // calls return here until other code clears it.
        if (MapManager.getInstance().isRouting()) {
            return;
        }
        MapManager.getInstance().setRouting(true);
        // Shows the reminder only when the pref is unset or true and the device is online without
        // Wi-Fi. For example, on mobile data with no stored pref the dialog appears. On Wi-Fi
        // nothing is shown, but the routing flag has still been set.
        if (PrefsUtils.getDefaultPref(
                BaseApplication.Companion.getAppContext(),
                "key_show_net_flow_remind",
                true)
                && !SystemUtils.isWifiConnected(BaseApplication.Companion.getAppContext())
                && SystemUtils.isNetworkConnected(BaseApplication.Companion.getAppContext())) {
            showNetFlowReminder(activity);
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isBotDialogFullScreen() {
        return false;
    }

    @Override
    public boolean isAsrDialogFullScreen() {
        return false;
    }

    @Override
    public boolean isShowFloatingButton() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The keep-screen-on flag is applied before super.onCreate, so it is in place before any
        // subclass sets its content view.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        MapManager.getInstance().setMode(5);
        // Paired with unregister in onDestroy; the subscriber methods here and in subclasses
        // depend on this registration.
        EventBus.getDefault().register(this);
        checkNetFlowReminder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // When switchingRoute is true, the next navigator owns the mode and speech, so resetting
        // them here would undo its setup.
        if (!switchingRoute) {
            MapManager.getInstance().setMode(0);
            AppComponentHolder.getInstance().getDcsClient().stopSpeaker2();
            AppComponentHolder.getInstance().getDcsClient().speakRequest(getResources()
                    .getString(R.string.map_navigation_end));
        }
        Logger2.log("Exit MapNavigator...");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so relaunchNavigator and subclasses read the latest extras.
        setIntent(intent);
        MapManager.getInstance().setMode(5);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopStatusReporter();
    }

    @Override
    public void onResume() {
        super.onResume();
        startStatusReporter();
    }

    /**
     * POSTING mode with priority 1 runs this ahead of default-priority subscribers. EventBus
     * allows cancelEventDelivery only from POSTING subscribers, and that call then stops
     * lower-priority handlers from receiving the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onResumeNavigatorEvent(ResumeNavigatorEvent event) {
        relaunchNavigator();
        EventBus.getDefault().cancelEventDelivery(event);
    }
}
