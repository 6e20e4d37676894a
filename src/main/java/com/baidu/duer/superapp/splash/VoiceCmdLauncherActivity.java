/*
 * Handles an app launch triggered by a voice command. A logged-out user is turned away at once.
 * When the intent has a "from" extra, it is forwarded to SplashActivity in a new task. Otherwise
 * the app is pulled up silently: if the app component is not ready, the activity waits for a
 * DcsInitEvent via EventBus. After an 800 ms delay, pullUpApp starts the DMA connection, reports
 * launch statistics and finishes. onDestroy drops any pending delayed call and unregisters from
 * EventBus.
 */
package com.baidu.duer.superapp.splash;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.statistics2.StatisticsEvents;

import component.AppComponentHolder;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.device.voicecmd.window.BatteryWindowListener;
import com.baidu.duer.superapp.user.UserManager;

import dcs.DcsInitEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

import voice.assistant.VoiceAssistantUtil;

public class VoiceCmdLauncherActivity extends Activity implements BatteryWindowListener {

    public static final String TAG = "VoiceCmdLauncherActivity";
    /**
     * Holds the delayed pullUpApp call. It is cleared in onDestroy so the call cannot run after
     * the activity is destroyed.
     */
    public final Handler handler = new Handler();
    /**
     * Set only when the component was not ready in onCreate. onDcsInitFinishedEvent starts the
     * pull-up only in that case.
     */
    public boolean waitingForDcs = false;
    public boolean launchHandled = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra("from");
        Logger2.get(TAG).debug("VoiceCmdLauncherActivity#onCreate ::from = " + from);
        if (!UserManager.getInstance().isLogin2()) {
            Logger2.get(TAG).warn("VoiceCmdLauncherActivity finish self coursed by unlogin");
            finish();
            return;
        }
        if (TextUtils.isEmpty(from)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Registration happens before the readiness check, so an init event that arrives
            // between the check and the wait is still delivered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (!AppComponentHolder.getInstance().isReady()) {
                waitingForDcs = true;
            } else {
                startSilencePullsUp();
            }
        } else {
            startSplashActivity();
            finish();
        }
    }

    public final void startSilencePullsUp() {
        Logger2.get(TAG).debug("VoiceCmdLauncherActivity# startSilencePullsUp");
        // Unregistering here stops later DcsInitEvents from scheduling another pull-up.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        handler.postDelayed(this::pullUpApp, 800);
    }

    public final void startSplashActivity() {
        Logger2.get(TAG).debug("VoiceCmdLauncherActivity# startSplashActivity");
        // Reuses the incoming intent so its action and extras reach SplashActivity. setFlags
        // replaces any existing flags with NEW_TASK alone.
        Intent intent = getIntent();
        intent.setComponent(new ComponentName(BaseApplication.Companion.getPackageName(),
                SplashActivity.class.getName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void pullUpApp() {
        // Makes pullUpApp run at most once per activity instance, even if it was scheduled twice.
        if (launchHandled) {
            return;
        }
        launchHandled = true;
        registerDcsListener();
        StatisticsEvents.reportAppLaunchedByVoiceCommand();
        Logger2.get(TAG).debug("startSilencePullsUp::isAppAlreadyLaunched: " + VoiceAssistantUtil.voiceAssistantChanged);
        // The boot report is sent only while the shared voiceAssistantChanged flag is false. The
        // flag is then set, so later voice launches skip the report.
        if (!VoiceAssistantUtil.voiceAssistantChanged) {
            VoiceAssistantUtil.voiceAssistantChanged = true;
            StatisticsEvents.reportBooted();
        }
        finish(); // 主动销毁自身
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDcsInitFinishedEvent(DcsInitEvent event) {
        if (waitingForDcs) {
            startSilencePullsUp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public final void registerDcsListener() {
        DmaConnectionService.DmaConnectionStarter.start(this);
    }
}
