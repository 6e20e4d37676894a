/*
 * Base screen for device translation pages: onCreate sets the subclass layout, makes a main-thread
 * Handler, registers with EventBus and the connection manager, then runs the subclass hooks
 * initData, init and setListener in that order. Connection loss, A2DP disconnect and SCO events
 * all lead to onTransInterrupted. The one-shot listening animations share a generation counter, so
 * stopAnimation makes pending end callbacks do nothing. The class also keeps at most one
 * MediaPlayer, an idle timer used to filter error 20003, and the send, receive and page timings
 * given to TransStatistics. onDestroy undoes the registrations and drops queued Handler work.
 */
package com.baidu.duer.superapp.device.trans;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.statistics.TransStatistics;
import com.baidu.duer.superapp.device.event.ScoConnectEvent;
import com.baidu.duer.superapp.device.trans.display.TransRecyclerView;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.device.trans.engine.AudioSink;
import com.baidu.duer.superapp.trans.controller.SpeakerController;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TransViewActivity extends BaseTransActivity implements DeviceTransManager.ConnectStateListener {
    private static final String TAG = DeviceTransManager.prefixTag("TransViewActivity");
    protected Handler mHandler;
    protected FrameLayout titleRootLayout;
    protected View titleView;
    protected TextView mTitle, fromLanguageText, toLanguageText, upAreaEmptyText, downAreaEmptyText;
    protected ImageView headsetIcon, headsetClose, speakerSwitch, backButton, cleanButton;
    protected TextView mTips;
    protected TransRecyclerView upRecyclerView, downRecyclerView;
    protected View titleBar, upAreaRoot, downAreaRoot;
    protected ImageView upAreaShadow, upAreaShadowBottom, downAreaShadow, downAreaShadowBottom;
    protected LinearLayout switchLanguageRoot;
    protected View chatConfigRoot;
    protected View rootLayout;
    protected boolean isSpeakerOn = true;
    /**
     * True from the start of a one-shot start animation until its delayed callback runs or
     * stopAnimation clears it; isAnimating reports it.
     */
    protected boolean startAnimating = false;
    /**
     * Also blocks a second stopListeningAnimation call while an end animation is still playing.
     */
    protected boolean endAnimating = false;
    protected int currentStatus = -1;
    /**
     * Message count taken at the last recorded send; recordReceiveEvent subtracts it to get the
     * word count.
     */
    private int baseMessageCount = 0;
    /**
     * Set at construction, so a receive logged before any send measures its response time from
     * when the activity was created.
     */
    private long lastSendTime = System.currentTimeMillis();

    private long mPageStartTime = System.currentTimeMillis();

    // 空闲超时起始时间
    private long lastActionTime = System.currentTimeMillis();

    public static final int DEFAULT_TIPS_DURATION = 2000;

    /**
     * Replaced by each playAudio call and set back to null on completion or releasePlayer, so only
     * one player is held at a time.
     */
    private MediaPlayer mPlayer;

    /**
     * Bumped only by stopAnimation; the start and end animations capture it and run their
     * callbacks only if it has not changed.
     */
    private int animationGeneration = 0;

    /**
     * Passed to setContentView in onCreate before any other hook, so the views exist by the time
     * init runs.
     */
    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void init();

    protected abstract void setListener();

    protected abstract void clearChat();

    protected abstract void toggleSpeaker();

    /**
     * Read at send and receive time to work out how many messages arrived in between.
     */
    protected abstract int getMessageCount();

    /**
     * Called on back press while unfinished, on a DESTROYED connection, on A2DP disconnect and on
     * an SCO event while unfinished.
     */
    protected abstract void onTransInterrupted();

    protected abstract void onTransReady();

    /**
     * Chooses the back-press path: finished pages close at once, unfinished ones are interrupted
     * first.
     */
    protected abstract boolean isTransFinished();

    /**
     * An empty name turns off page start and end statistics.
     */
    protected abstract String getPageName();

    protected abstract void showExitTip(String tip);

    /**
     * Fired once, after the total frame time of a one-shot listening animation, unless
     * stopAnimation runs first.
     */
    interface AnimationEndCallback {
        void onAnimationEnd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Bound to the main looper, so tip hiding and animation callbacks run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        // EventBus throws if an object registers twice, so the check guards against a repeated
        // register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        init();
        setListener();
        SpeakerController.getInstance().setEnabled(true);
        DeviceTransManager.getInstance().addConnectStateListener(this);
        onPageStart(getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is requested again on every resume; a failure is shown as a toast and a
        // success needs no action here.
        DeviceTransManager.getInstance().requestRecordPermission(this, new DeviceTransManager.TransStartCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String message) {
                TransToast.show(TransViewActivity.this, message);
            }
        });
        // Posting STOP asks other audio to stop; this class also receives it, but
        // onAudioControlEvent takes no action on STOP.
        AudioControlEvent audioControlEvent = new AudioControlEvent(AudioControlEvent.EventType.STOP);
        EventBus.getDefault().post(audioControlEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DeviceTransManager.getInstance().removeConnectStateListener(this);

        releasePlayer();
        EventBus.getDefault().unregister(this);
        // Removes the pending title-bar hide and animation callbacks so none of them touch views
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Logs the time since onPageStart as the page stay duration.
        onPageEnd(getPageName());
    }

    @Override
    public void onBackPressed() {
        // When finished, super finishes the activity and the exit tip is shown afterwards;
        // otherwise translation is interrupted before either the dialog or an immediate exit.
        if (isTransFinished()) {
            super.onBackPressed();
            showExitTip(getExitTipText());
        } else {
            onTransInterrupted();
            if (shouldShowExitDialog()) {
                showExitDialog();
            } else {
                showExitTip(getExitTipText());
                finishIfNotFinishing();
            }
        }
    }

    /**
     * Default skips confirmation; subclasses return true to make back press ask first.
     */
    protected boolean shouldShowExitDialog() {
        return false;
    }

    @Override
    public void onConnectStateChanged(ConnectionState state) {
        if (state == ConnectionState.DESTROYED) {
            onTransInterrupted();
        }
    }

    @Override
    public void onA2dpStateChanged(boolean isConnected) {
        if (!isConnected) {
            onTransInterrupted();
        }
    }

    // widget 初始化
    protected void initViews() {
       // initTitleViews runs first; both methods assign titleBar from the same id.
       initTitleViews();
        upRecyclerView = (TransRecyclerView) findViewById(R.id.rv_up_area);
        downRecyclerView = (TransRecyclerView) findViewById(R.id.rv_down_area);
        upAreaRoot = findViewById(R.id.rv_up_area_root);
        downAreaRoot = findViewById(R.id.rv_down_area_root);
        upAreaShadow = (ImageView) findViewById(R.id.rv_up_area_shadow);
        upAreaShadowBottom = (ImageView) findViewById(R.id.rv_up_area_shadow_bottom);
        downAreaShadow = (ImageView) findViewById(R.id.rv_down_area_shadow);
        downAreaShadowBottom = (ImageView) findViewById(R.id.rv_down_area_shadow_bottom);
        titleBar = findViewById(R.id.trans_titlebar);
        speakerSwitch = (ImageView) findViewById(R.id.iv_trans_speaker_switch);
        upAreaEmptyText = (TextView) findViewById(R.id.tv_up_area_empty);
        downAreaEmptyText = (TextView) findViewById(R.id.tv_down_area_empty);
    }

    protected void initTitleViews() {
        rootLayout = findViewById(R.id.root_layout);
        backButton = (ImageView) findViewById(R.id.iv_back);
        cleanButton = (ImageView) findViewById(R.id.iv_clean);
        mTitle = (TextView) findViewById(R.id.tv_title_root);
        switchLanguageRoot = (LinearLayout) findViewById(R.id.ll_switch_language_root);
        fromLanguageText = (TextView) findViewById(R.id.tv_from_language);
        toLanguageText = (TextView) findViewById(R.id.tv_to_language);
        chatConfigRoot = findViewById(R.id.ll_chat_config_root);
        headsetIcon = (ImageView) findViewById(R.id.iv_headset_icon);
        headsetClose = (ImageView) findViewById(R.id.iv_headset_close);
        mTips = (TextView) findViewById(R.id.iv_trans_tips);
        titleBar = findViewById(R.id.trans_titlebar);

        titleRootLayout = (FrameLayout) findViewById(R.id.trans_title_root);
        titleView = findViewById(R.id.trans_title);
        // Copies the existing layout params into FrameLayout params and pushes the title down by
        // getStatusBarHeight(), which requires the title's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(titleView.getLayoutParams());
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        titleView.setLayoutParams(params);

    }


    // 全局事件监听设置
    protected void setClickListeners() {
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 清空记录
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearChat();
            }
        });

        // findViewById returns null when the layout lacks this id, so layouts without a speaker
        // switch get no listener.
        if (speakerSwitch != null) {
            // 扬声器开关
            speakerSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSpeaker();
                }
            });
        }

        // headset close
        headsetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Hides the whole title bar; any pending hideTitleBarTask will later hide it again
               // with no visible change.
               titleBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * One shared Runnable, so showTips can cancel a pending hide with removeCallbacks before it
     * schedules a new one.
     */
    Runnable hideTitleBarTask = new Runnable() {
        @Override
        public void run() {
            titleBar.setVisibility(View.GONE);
        }
    };

    // 显示临时提示
    protected void showTips(String tips, int timeMillis) {
        // Earlier tips may have shown the icon, so it is hidden first.
        headsetIcon.setVisibility(View.GONE);
        mTips.setText(tips);
        // Cancelling first gives each new tip its full duration: showTips("a", 2000) and then
        // showTips("b", 2000) 1500 ms later hide the bar at 3500 ms, not 2000. A timeMillis of
        // zero or less keeps the bar up until a later hide.
        mHandler.removeCallbacks(hideTitleBarTask);
        titleBar.setVisibility(View.VISIBLE);
        if (timeMillis > 0) {
            mHandler.postDelayed(hideTitleBarTask, timeMillis);
        }
    }

    // 显示临时带图标提示
    protected void showTipsWithIcon(String tips, int timeMillis, int iconResId) {
        // Same timing rules as showTips, but the icon is set and shown.
        headsetIcon.setImageResource(iconResId);
        headsetIcon.setVisibility(View.VISIBLE);
        mTips.setText(tips);
        mHandler.removeCallbacks(hideTitleBarTask);
        titleBar.setVisibility(View.VISIBLE);
        if (timeMillis > 0) {
            mHandler.postDelayed(hideTitleBarTask, timeMillis);
        }
    }

    // 退出确认对话框
    protected void showExitDialog() {
        // The negative button does nothing here; the positive one shows the exit tip and then
        // finishes.
        new CommonDialog.Builder(this)
                .setMessage(R.string.device_trans_exit_content)
                .setTitle(R.string.device_trans_exit_title)
                .setNegativeButton(R.string.device_trans_exit_negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // do nothing
                    }
                })
                .setPositiveButton(R.string.device_trans_exit_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showExitTip(getExitTipText());
                        finishIfNotFinishing();
                    }
                })
                .build()
                .show();
    }

    // 清空记录确认对话框
    protected void showClearDialog() {
        // Uses the same strings as the exit dialog; only the positive action differs, clearing the
        // chat instead of leaving.
        new CommonDialog.Builder(this)
                .setMessage(R.string.device_trans_exit_content)
                .setTitle(R.string.device_trans_exit_title)
                .setNegativeButton(R.string.device_trans_exit_negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // do nothing
                    }
                })
                .setPositiveButton(R.string.device_trans_exit_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearChat();
                    }
                })
                .build()
                .show();
    }

    // 返回按钮退出提示
    protected String getExitTipText() {
        return getString(R.string.device_trans_history_tips);
    }

    // 重置空闲起始时间
    protected void resetLastActionTime() {
        lastActionTime = System.currentTimeMillis();
    }

    // 用户空闲时间超过5s
    protected boolean isIdleTimeout() {
        // Strictly more than 5000 ms since the last resetLastActionTime, or since construction if
        // it was never called.
        return System.currentTimeMillis() - lastActionTime > 5000;
    }

    // 错误码 20003 仅在空闲超时后才需要处理
    protected boolean shouldHandleError(int errorCode) {
        // Any other code is always handled; 20003 only once idle, e.g. 3000 ms after the last
        // action it is ignored, and 6000 ms after it is handled.
        return errorCode != 20003 || isIdleTimeout();
    }

    // 开始监听动画
    protected void startListeningAnimation(final ImageView imageView, final AnimationEndCallback listener) {
        // The flag is set before the drawable type is checked; if the drawable is not an
        // AnimationDrawable, no callback is queued and the flag stays true until stopAnimation.
        startAnimating = true;
        final int generation = animationGeneration;
        imageView.setImageResource(R.drawable.device_trans_listening_start_anim);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            anim.setOneShot(true);
            anim.start();
            // The delay is the sum of all frame durations, e.g. frames of 100, 100 and 200 ms fire
            // the callback after 400 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A stopAnimation call after this animation started changed the generation, so
                    // the stale callback neither notifies nor clears the flag.
                    if (generation != animationGeneration) {
                        return;
                    }
                    listener.onAnimationEnd();
                    startAnimating = false;
                }
            }, getAnimationDuration(anim));
        }
    }

    // 播放结束监听动画
    protected void stopListeningAnimation(final ImageView imageView, final AnimationEndCallback listener) {
        // A hidden view plays nothing and calls back at once, leaving endAnimating unchanged.
        if (imageView.getVisibility() == View.GONE) {
            listener.onAnimationEnd();
            return;
        }
        // A repeat call during a running end animation is dropped, and its listener is never
        // called.
        if (endAnimating) {
            return;
        }
        endAnimating = true;
        final int generation = animationGeneration;
        imageView.setImageResource(R.drawable.device_trans_listening_end_anim);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            anim.setOneShot(true);
            anim.start();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (generation != animationGeneration) {
                        return;
                    }
                    listener.onAnimationEnd();
                    endAnimating = false;
                }
            }, getAnimationDuration(anim));
        }
    }

    // 循环播放动画
    protected void playLoopAnimation(ImageView imageView) {
        // Looping frames are not tracked by the flags or the generation, so only stopAnimation, or
        // replacing the image, ends them.
        imageView.setImageResource(R.drawable.device_trans_listening_anim);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            anim.setOneShot(false);
            anim.start();
        }
    }

    protected void stopAnimation(ImageView imageView) {
        // Bumping the generation cancels in effect every pending start and end callback, even
        // those queued for other image views.
        animationGeneration++;
        startAnimating = false;
        endAnimating = false;

        // Only the drawable currently on the given view is stopped.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim1 = (AnimationDrawable) drawable;
            if (anim1.isRunning()) {
                anim1.stop();
            }
        }
    }

    protected boolean isAnimating() {
        return startAnimating || endAnimating;
    }

    // 获取帧动画时长
    private int getAnimationDuration(AnimationDrawable animationDrawable) {
        // A drawable with no frames gives 0, so the callback is posted with no delay.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        return duration;
    }

    // 记录用户发送说话事件数据
    protected void recordSendEvent(String from, String to, String voiceUrl, String webUrl) {
        // An empty source text skips both the log and the baseline update.
        if (TextUtils.isEmpty(from)) {
            return;
        }

        TransStatistics.logSend(from, to, voiceUrl, webUrl);
        // 基准消息个数
        baseMessageCount = getMessageCount();
        lastSendTime = System.currentTimeMillis();
    }

    // 记录用户接受消息事件数据
    protected void recordReceiveEvent(String from, String to) {
        if (TextUtils.isEmpty(from)) {
            return;
        }

        // Negative differences, e.g. a baseline of 4 and a count of 0 after clearChat, are clamped
        // to 0; a baseline of 4 and a count of 6 give 2.
        int msgCountDiff = getMessageCount() - baseMessageCount;
        int wordCount = msgCountDiff <= 0 ? 0 : msgCountDiff;
        // Milliseconds since the last send, narrowed to int.
        int responseTime = (int) (System.currentTimeMillis() - lastSendTime);
        TransStatistics.logReceive(from, to, responseTime, wordCount);
    }

    // 记录页面开始时间
    protected void onPageStart(final String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        TransStatistics.logPageStart(pageName);
        // Reset only after a non-empty name, so onPageEnd measures from here or from construction.
        mPageStartTime = System.currentTimeMillis();
    }

    // 记录停留时长数据
    protected void onPageEnd(final String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Milliseconds, narrowed to int; an empty name logs nothing.
        int duration = (int) (System.currentTimeMillis() - mPageStartTime);
        TransStatistics.logPageEnd(pageName, duration);
    }

    // 基础事件统计
    protected void logEvent(String event) {
        TransStatistics.logEvent(event);
    }

    public void addTransCallback(AudioSink callback) {
        DeviceTransManager.getInstance().addAudioSink(callback);
    }

    public void stopTrans() {
        DeviceTransManager.getInstance().stopTrans();
    }

    @Override
    protected boolean isDeviceRequired() {
        // Tells the base activity this page needs a connected device.
        return true;
    }

    public void playAudio(String url) {
        try {
            // An empty URL returns before the current player is touched, so any audio already
            // playing keeps going.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Only one clip at a time: the previous player is freed before the new one is built.
            releasePlayer();
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(url);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only after asynchronous preparation completes, so the call
                    // returns before any sound.
                    mPlayer.start();
                }
            });
            // Once playback finishes, the player is freed and the field is cleared, so later mute,
            // unmute and release calls do nothing.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                }
            });
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    public void muteAudio() {
        if (mPlayer != null) {
            // Silences only the current player; the next playAudio creates a new player that is
            // not muted.
            mPlayer.setVolume(0.0f, 0.0f);
        }
    }

    public void unmuteAudio() {
        if (mPlayer != null) {
            mPlayer.setVolume(1.0f, 1.0f);
        }
    }

    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScoConnectEvent(ScoConnectEvent event) {
        // Runs on the main thread; an SCO connect interrupts only a translation still in progress.
        Logger.t(TAG).d("onScoConnectEvent--");
        if (!isTransFinished()) {
            onTransInterrupted();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioControlEvent(AudioControlEvent event) {
        if (event == null) {
            return;
        }

        // Any of these four playback starts is answered with STOP; STOP itself is not in the list,
        // so the repost does not loop.
        if (event.eventType == AudioControlEvent.EventType.AVRCP_PLAY
                || event.eventType == AudioControlEvent.EventType.PLAY_TELEPHONE
                || event.eventType == AudioControlEvent.EventType.PLAY_BLUETOOTH
                || event.eventType == AudioControlEvent.EventType.PLAY_FOCUS) {
            AudioControlEvent audioControlEvent = new AudioControlEvent(AudioControlEvent.EventType.STOP);
            EventBus.getDefault().post(audioControlEvent);
        }
    }

    public void finishIfNotFinishing() {
        // Both back press and the dialog can reach this, and the check keeps finish from being
        // called again while closing.
        if (!isFinishing()) {
            finish();
        }
    }


}
