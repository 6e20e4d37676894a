/*
 * Provides the shared base for translation screens. It binds the common views and owns a
 * main-thread Handler, a MediaPlayer for spoken results, and error and retry state, while
 * subclasses supply translator setup, data, UI and history. The Handler is created in onCreate,
 * which also registers with EventBus and DeviceTransManager; onDestroy undoes both registrations
 * and drops every pending callback. Errors arrive through errorListener, which records
 * lastErrorCode and may schedule retryTask; exitListener and partialResultListener read or clear
 * that same state. Listening animations are guarded by isListening, isAnimating and a generation
 * counter that stopListeningAnimation bumps to cancel pending completions.
 */
package com.baidu.duer.superapp.trans;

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
import com.baidu.duer.superapp.device.event.DisconnectedEvent;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.display.TransRecyclerView;

import java.io.IOException;

import audio.AudioPlayerController;
import logging.Logger2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.statistics2.StatisticsEvents;
import app.translate.TransProcessor;

/**
 * 翻译界面的基类
 */
public abstract class TransViewActivity extends BaseTransActivity implements DeviceTransManager.TransStateListener {
    public static final String LOG_TAG = DeviceTransManager.buildTag("TransViewActivity");
    /** 重试翻译的延迟 */
    public static final int NETWORK_CHECK_DELAY_MS = 3000;
    public static final int DEFAULT_DELAY_MS = 2000;
    /** 最大重试次数 */
    public static final int MAX_RETRY_COUNT = 3;
    public TransRecyclerView upRecyclerView;
    public TransRecyclerView downRecyclerView;
    public View upAreaRoot;
    public View downAreaRoot;
    public ImageView upAreaShadow;
    public ImageView upAreaShadowBottom;
    public ImageView downAreaShadow;
    public ImageView downAreaShadowBottom;
    public ImageView speakerSwitch;
    public TextView upAreaEmptyText;
    public TextView downAreaEmptyText;
    public View titleBar;
    /**
     * Null whenever no clip is loaded. playAudio replaces it, and completion, releasePlayer and
     * onDestroy release it and set it back to null, so every use checks for null first.
     */
    public MediaPlayer mediaPlayer;
    public boolean autoScroll = true;
    /**
     * Set by playListeningStartAnimation and cleared by its completion or by
     * stopListeningAnimation; isBusy reads it.
     */
    public boolean isListening = false;
    /**
     * Set by playListeningEndAnimation; while it is true, a further end animation does not start.
     */
    public boolean isAnimating = false;
    /**
     * Each start or end animation captures this value. stopListeningAnimation increments it, so a
     * completion posted earlier sees a different value and returns without calling back.
     */
    private int animationGeneration = 0;
    /**
     * Created on the main looper in onCreate and null before that, so showTips, shouldRetryNetwork
     * and the animation methods need onCreate to have run.
     */
    public Handler handler;
    public int lastState = -1;
    // 当前翻译的缓存数目
    public int translationCountBase = 0;
    // 当前翻译的开始时间
    public long translationStartTime = System.currentTimeMillis();
    /**
     * Reset by reportQuestionStart; reportPlaybackEnd reports the time elapsed since then,
     * measured from construction if no question start was recorded.
     */
    public long questionStartTime = System.currentTimeMillis();
    // 记录最后一次用户操作的时间，用于判断是否需要显示错误提示
    public long lastUserActionTime = System.currentTimeMillis();
    // 错误重试计数
    public int errorRetryCount = 0;
    // 最后一次错误代码，用于重试逻辑
    public int lastErrorCode = 0;
    // 翻译界面信息和操作引导栏
    public TextView tipsText;
    /**
     * showTips hides this icon, and showTipsWithIcon shows it with a chosen image.
     */
    public ImageView headsetIcon;
    public ImageView headsetClose;

    // 控制titleBar消失的 Runnable
    public Runnable hideTitleBarTask = new Runnable() {
        @Override
        public void run() {
            // Posted by showTips and showTipsWithIcon with their delay; both remove any pending
            // copy first, so only the latest tip's timer hides the bar.
            titleBar.setVisibility(View.GONE);
        }
    };

    /**
     * Kept as one shared instance so that handler.removeCallbacks(retryTask) can cancel an earlier
     * pending retry before a new one is posted.
     */
    public Runnable retryTask = () -> retryTranslation();

    public ImageView backButton;
    public ImageView cleanButton;
    public View rootLayout;
    public TextView titleRoot;
    public LinearLayout switchLanguageRoot;
    public TextView fromLanguageText;
    public TextView toLanguageText;
    public FrameLayout transTitleRoot;
    public View chatConfigRoot;
    public View transTitle;

    /**
     * 重试翻译请求
     */
    private void retryTranslation() {
        // 只在网络错误或翻译服务断开时重试翻译
        if (lastErrorCode == TransErrorCodes.ERROR_NETWORK || lastErrorCode == TransErrorCodes.ERROR_TRANSLATE) {
            // The local copy keeps the triggering code for the report below. The field is cleared
            // before the retry, so a later run of retryTask does nothing unless a new error is
            // recorded.
            int errorCode = lastErrorCode;
            lastErrorCode = 0;
            onRetryTranslation();
            // Incremented after each retry; shouldRetryNetwork compares it with MAX_RETRY_COUNT,
            // and resetErrorState sets it back to 0.
            errorRetryCount++;
            // 重连事件上报
            StatisticsEvents.reportEarphoneTranslationReconnection(errorCode == TransErrorCodes.ERROR_NETWORK ? "NET_ERROR" : "TRANSLATION_ERROR");
        }
    }

    /**
     * 找到UI控件
     */
    public void bindTranslationViews() {
        // Must run after setContentView so the ids resolve; any id missing from the layout leaves
        // its field null.
        bindCommonViews();
        upRecyclerView = findViewById(R.id.rv_up_area);
        downRecyclerView = findViewById(R.id.rv_down_area);
        upAreaRoot = findViewById(R.id.rv_up_area_root);
        downAreaRoot = findViewById(R.id.rv_down_area_root);
        upAreaShadow = findViewById(R.id.rv_up_area_shadow);
        upAreaShadowBottom = findViewById(R.id.rv_up_area_shadow_bottom);
        downAreaShadow = findViewById(R.id.rv_down_area_shadow);
        downAreaShadowBottom = findViewById(R.id.rv_down_area_shadow_bottom);
        titleBar = findViewById(R.id.trans_titlebar);
        speakerSwitch = findViewById(R.id.iv_trans_speaker_switch);
        upAreaEmptyText = findViewById(R.id.tv_up_area_empty);
        downAreaEmptyText = findViewById(R.id.tv_down_area_empty);
    }

    public void bindCommonViews() {
        rootLayout = findViewById(R.id.root_layout);
        backButton = findViewById(R.id.iv_back);
        cleanButton = findViewById(R.id.iv_clean);
        titleRoot = findViewById(R.id.tv_title_root);
        switchLanguageRoot = findViewById(R.id.ll_switch_language_root);
        fromLanguageText = findViewById(R.id.tv_from_language);
        toLanguageText = findViewById(R.id.tv_to_language);
        chatConfigRoot = findViewById(R.id.ll_chat_config_root);
        headsetIcon = findViewById(R.id.iv_headset_icon);
        headsetClose = findViewById(R.id.iv_headset_close);
        tipsText = findViewById(R.id.iv_trans_tips);
        titleBar = findViewById(R.id.trans_titlebar);
        transTitleRoot = findViewById(R.id.trans_title_root);
        transTitle = findViewById(R.id.trans_title);


        // The copied params keep only width and height. setMargins then sets the top margin to the
        // status-bar height and left, right and bottom to 0, which replaces any margins from XML.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(transTitle.getLayoutParams());
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        transTitle.setLayoutParams(params);
    }

    /**
     * Sums the per-frame durations, so 10 frames of 40 ms give 400 ms; the animation methods wait
     * this long before their completion runs, and an animation with no frames gives 0.
     */
    public final int getAnimationDuration(AnimationDrawable animationDrawable) {
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        return duration;
    }

    /**
     * Volume 0 keeps playback running silently; restoreVolume sets both channels back to 1.
     */
    public void mutePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    /**
     * 重试次数用完时提示并返回true，否则延迟后重试并返回false
     */
    public boolean shouldRetryNetwork() {
        // With MAX_RETRY_COUNT at 3, counts 0, 1 and 2 each schedule a retry that raises the
        // count, so the fourth failure in a row lands here. The count resets to 0, a toast is
        // shown, and true tells exitListener to go on and finish.
        if (errorRetryCount >= MAX_RETRY_COUNT) {
            errorRetryCount = 0;
            ToastUtil.showBottomToast(this, getString(com.baidu.duer.superapp.device.R.string.device_tws_chat_network_available));
            return true;
        } else {
            // 延迟后重连请求
            handler.removeCallbacks(retryTask);
            handler.postDelayed(retryTask, NETWORK_CHECK_DELAY_MS);
            return false;
        }
    }

    /**
     * 上报翻译结果
     * 
     * @param sourceText 当前语句
     * @param resultText 翻译结果
     */
    public void reportTranslateResult(String sourceText, String resultText) {
        if (TextUtils.isEmpty(sourceText)) {
            return;
        }
        // Counts sentences added since reportTranslationStart stored the base: a base of 4 and a
        // count of 7 report 3, and a negative difference is reported as 0.
        int contentCount = getSentenceCount() - translationCountBase;
        StatisticsEvents.reportEarphoneTranslationDuration(sourceText, resultText,
                (int) (System.currentTimeMillis() - translationStartTime),
                contentCount > 0 ? contentCount : 0);
    }

    /**
     * 上报翻译使用时长
     * 
     * @param sourceText 当前语句
     */
    public void reportPlaybackEnd(String sourceText) {
        if (TextUtils.isEmpty(sourceText)) {
            return;
        }
        // Reports the milliseconds since the last reportQuestionStart, cast to int.
        StatisticsEvents.reportEarphoneTranslationDurationUsed(sourceText, (int) (System.currentTimeMillis() - questionStartTime));
    }

    /**
     * 问题开始时调用
     * 
     * @param sourceText 当前语句
     */
    public void reportQuestionStart(String sourceText) {
        if (TextUtils.isEmpty(sourceText)) {
            return;
        }
        StatisticsEvents.reportEarphoneTranslationDisplayed(sourceText);
        // Updated only for a non-empty source, so an empty source leaves the previous start time
        // in place.
        questionStartTime = System.currentTimeMillis();
    }

    /**
     * 用户开始说话翻译统计事件上报
     * 
     * @param sourceText 当前语句
     */
    public void reportTranslationStart(String sourceText, String sourceLanguage, String targetLanguage,
            String targetText) {
        if (TextUtils.isEmpty(sourceText)) {
            return;
        }
        StatisticsEvents.reportEarphoneTranslationStartClicked(sourceText, sourceLanguage, targetLanguage, targetText);
        // Snapshots the sentence count and the time; reportTranslateResult later measures both
        // against these values.
        translationCountBase = getSentenceCount();
        translationStartTime = System.currentTimeMillis();
    }

    /**
     * Replaces any current player and prepares asynchronously; playback starts in onPrepared, and
     * the player releases itself on completion. An empty or null url returns before releasePlayer,
     * so the old player is kept.
     */
    public void playAudio(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The null check covers the case where the field was already released and
                    // cleared before playback ended.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource fails, the half-built player is released and the field is cleared.
            e.printStackTrace();
            releasePlayer();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 重置错误状态
     */
    public void resetErrorState() {
        // Clearing lastErrorCode also makes any retryTask that is still pending do nothing.
        errorRetryCount = 0;
        lastErrorCode = 0;
    }

    /**
     * 恢复声音
     */
    public void restoreVolume() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    /**
     * Needs bindCommonViews to have run, because backButton, cleanButton and headsetClose are used
     * without null checks; only speakerSwitch may be absent.
     */
    public void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCleanClicked();
            }
        });

        if (speakerSwitch != null) {
            speakerSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSpeakerSwitchClicked();
                }
            });
        }
        headsetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onConnectionStateChanged(ConnectionState connectionState) {
        // Only DESTROYED or FROZEN count as an interruption; other connection states are ignored.
        if (connectionState == ConnectionState.DESTROYED || connectionState == ConnectionState.FROZEN) {
            onTransInterrupted();
        }
    }

    /** 判断是否应该显示错误，过滤繁杂的翻译提示错误信息给用户 */
    public boolean shouldShowError(int errorCode) {
        // Every code except ERROR_READ_TIMEOUT passes. A read timeout passes only after 5 s
        // without user action: an action 3 s ago hides it, and one 6 s ago shows it.
        if (errorCode != TransErrorCodes.ERROR_READ_TIMEOUT || isUserIdle()) {
            return true;
        }
        return false;
    }

    /**
     * 判断用户最近5秒内是否没有操作
     */
    public boolean isUserIdle() {
        // The comparison is strict, so exactly 5000 ms since the last action still counts as
        // active.
        long idleTime = 5 * 1000;
        return System.currentTimeMillis() - lastUserActionTime > idleTime;
    }

    /**
     * 错误提示的显示代理方法
     */
    public TransErrorListener errorListener = new TransErrorListener() {
        @Override
        public void onError(int errorCode) {
            // Recorded before any filtering, so retryTranslation and exitListener see every code,
            // including codes that are never shown.
            lastErrorCode = errorCode;

            if (!shouldShowError(errorCode)) {
                return;
            }

            // Network errors show nothing here; exitListener schedules the retry when the SDK ends
            // recognition.
            if (errorCode == TransErrorCodes.ERROR_NETWORK) {
                return;
            } else if (errorCode == TransErrorCodes.ERROR_TRANSLATE) {
                Logger2.tag(LOG_TAG).d("translation service disconnected:: errorCode::" + errorCode);
                // Schedules retryTask after 3000 ms, or shows a toast once the retry budget is
                // spent.
                shouldRetryNetwork();
            } else if (errorCode == TransErrorCodes.ERROR_READ_TIMEOUT) {
                ToastUtil.showBottomToast(TransViewActivity.this, TransViewActivity.this.getString(com.baidu.duer.superapp.device.R.string.device_trans_error_msg_20003));
            } else {
                // Any other code, such as ERROR_CONFIG or ERROR_TTS, is shown as its raw number
                // instead of the TransErrorCodes message.
                ToastUtil.showBottomToast(TransViewActivity.this, "trans errorCode: " + errorCode);
            }

        }
    };

    /**
     * 判断当前是否正在播放监听动画
     */
    public boolean isBusy() {
        // True while a start or end listening animation is still waiting for its completion.
        return isListening || isAnimating;
    }

    // SDK退出识别时的回调
    public SucceedListener exitListener = new SucceedListener() {
        @Override
        public void onSucceed() {
            Logger2.tag(LOG_TAG).d("Asr Exit By SDK");
            // 如果是网络错误则等待重试，否则退出界面
            if (lastErrorCode == TransErrorCodes.ERROR_NETWORK) {
                // false means a retry was scheduled and the screen stays open; true means retries
                // are used up, so the flow continues to report and finish. Any other error code
                // finishes at once.
                if (!shouldRetryNetwork()) {
                    return;
                }
            }
            // The code is reported as text; 0 means no error is recorded, for example after
            // retryTranslation or resetErrorState cleared it.
            StatisticsEvents.reportEarphoneTranslationInterrupt(String.valueOf(lastErrorCode), lastErrorCode == TransErrorCodes.ERROR_NETWORK ? "NET_ERROR" : "OTHER_ERROR");
            onTransFinished();
        }
    };

    // 识别结果类型的回调
    public TransResultListener partialResultListener = new TransResultListener() {
        @Override
        public void onResult(String result) {
            // 有重试计数时收到PARTIAL，就重置错误计数和错误码
            if (errorRetryCount > 0 && "PARTIAL".equalsIgnoreCase(result)) {
                // The comparison ignores case; while a retry is counted, a PARTIAL result sets
                // both the retry count and the last code back to 0.
                resetErrorState();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While translation is active, the default back handling runs and history is saved
        // afterwards. Otherwise the session is interrupted first, then either the confirm dialog
        // appears or history is saved and the screen closes.
        if (isTransActive()) {
            super.onBackPressed();
            saveHistory(getHistoryTips());
        } else {
            onTransInterrupted();
            // shouldConfirmExit returns false in this class, so only a subclass override brings up
            // the dialog.
            if (shouldConfirmExit()) {
                showExitWithHistoryDialog();
            } else {
                saveHistory(getHistoryTips());
                closeActivity();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        DeviceUtils2.pauseAudio();
        // Created before the subclass init hooks run, so anything they post has a handler to use.
        handler = new Handler(Looper.getMainLooper());
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTranslator();
        initData();
        initUi();

        AudioPlayerController.getInstance().setEnabled(true);
        DeviceTransManager.getInstance().addStateListener(this);
        // Runs after initData and initUi; an empty source skips the report and leaves
        // questionStartTime at its construction value.
        reportQuestionStart(getSourceText());
    }

    public abstract void initTranslator();

    public abstract void initData();

    public abstract void initUi();

    public abstract void onTransFinished();

    public abstract void onCleanClicked();

    public abstract void onSpeakerSwitchClicked();

    public abstract void onRetryTranslation();

    public abstract void onTransPaused();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Together with unregister and removeCallbacksAndMessages(null), this stops state
        // callbacks, events and pending retries, tip hides and animation completions from reaching
        // the destroyed screen.
        DeviceTransManager.getInstance().removeStateListener(this);
        releasePlayer();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        // Runs last and measures from the last question start.
        reportPlaybackEnd(getSourceText());
    }

    /**
     * With false, onBackPressed saves history and closes without asking.
     */
    public boolean shouldConfirmExit() {
        return false;
    }

    public abstract int getLayoutId();

    /**
     * Called by the listening start and end animations after their frames finish, unless
     * stopListeningAnimation cancelled them first.
     */
    public interface CompletionCallback {
        public void onComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission is requested on every resume; success does nothing, and failure shows the
        // message as a toast.
        DeviceTransManager.getInstance().requestRecordPermission(this, new DeviceTransManager.TransPermissionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showBottomToast(TransViewActivity.this, msg);
            }
        });
        // 停止可能正在播放的音频
        AudioControlEvent event = new AudioControlEvent(AudioControlEvent.EventType.STOP);
        // EventBus also delivers this STOP to this activity, but onAudioControlEvent ignores STOP,
        // so posting it does not loop.
        EventBus.getDefault().post(event);
    }

    /**
     * 播放监听结束动画
     */
    public void playListeningEndAnimation(ImageView imageView, CompletionCallback callback) {
        // An image that is GONE (not merely INVISIBLE) completes at once, without animating and
        // without touching isAnimating.
        if (imageView.getVisibility() == View.GONE) {
            callback.onComplete();
            return;
        }

        // A second call while an end animation runs returns without calling its own callback, so
        // that caller's completion never runs.
        if (isAnimating) {
            return;
        }

        isAnimating = true;
        final int generation = animationGeneration;
        imageView.setImageResource(R.drawable.trans_listening_end_anim);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            final AnimationDrawable listenAnimationDrawable = (AnimationDrawable) drawable;
            listenAnimationDrawable.setOneShot(true);
            listenAnimationDrawable.start();

            // Fires after the summed frame time; a stale generation means the animation was
            // stopped, so the callback is dropped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (generation != animationGeneration) {
                        return;
                    }
                    // isAnimating is still true while the callback runs, so an end animation
                    // started from inside it returns early.
                    callback.onComplete();
                    isAnimating = false;
                }
            }, getAnimationDuration(listenAnimationDrawable));
        }
    }

    /**
     * 播放监听动画
     */
    public void playListeningAnimation(ImageView imageView) {
        // Loops until stopListeningAnimation stops it and sets no flags, so isBusy is not
        // affected.
        imageView.setImageResource(R.drawable.trans_listening_anim);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable listenAnimationDrawable = (AnimationDrawable) drawable;
            listenAnimationDrawable.setOneShot(false);
            listenAnimationDrawable.start();
        }
    }

    /**
     * 播放监听开始动画
     */
    public void playListeningStartAnimation(ImageView imageView, CompletionCallback callback) {
        // Set before the drawable is checked, and cleared only by the completion or by
        // stopListeningAnimation.
        isListening = true;
        final int generation = animationGeneration;
        imageView.setImageResource(R.drawable.trans_listening_start_anim);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.setOneShot(true);
            animationDrawable.start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (generation != animationGeneration) {
                        return;
                    }
                    // As with the end animation, isListening is still true while the callback
                    // runs.
                    callback.onComplete();
                    isListening = false;
                }
            }, getAnimationDuration(animationDrawable));
        }
    }

    /**
     * A delayTime of 0 or less leaves the bar visible until something else hides it; a positive
     * value hides it after that many milliseconds, cancelling any earlier timer first.
     */
    public void showTips(String message, int delayTime) {
        headsetIcon.setVisibility(View.GONE);
        tipsText.setText(message);

        handler.removeCallbacks(hideTitleBarTask);
        titleBar.setVisibility(View.VISIBLE);

        if (delayTime > 0) {
            handler.postDelayed(hideTitleBarTask, delayTime);
        }
    }

    /**
     * Same timing as showTips, but shows resId in the headset icon instead of hiding it.
     */
    public void showTipsWithIcon(String message, int delayTime, int resId) {
        headsetIcon.setImageResource(resId);
        headsetIcon.setVisibility(View.VISIBLE);
        tipsText.setText(message);

        handler.removeCallbacks(hideTitleBarTask);
        titleBar.setVisibility(View.VISIBLE);

        if (delayTime > 0) {
            handler.postDelayed(hideTitleBarTask, delayTime);
        }
    }

    // 其他音频开始播放时发送停止事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioControlEvent(AudioControlEvent audioControlEvent) {
        if (audioControlEvent == null) {
            return;
        }
        // Any of these playback types triggers a STOP broadcast; STOP itself and all other types
        // fall through unchanged.
        if (audioControlEvent.eventType == AudioControlEvent.EventType.AVRCP_PLAY
                || audioControlEvent.eventType == AudioControlEvent.EventType.PLAY_TELEPHONE
                || audioControlEvent.eventType == AudioControlEvent.EventType.PLAY_BLUETOOTH
                || audioControlEvent.eventType == AudioControlEvent.EventType.PLAY_FOCUS) {
            AudioControlEvent event = new AudioControlEvent(AudioControlEvent.EventType.STOP);
            EventBus.getDefault().post(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScoConnectEvent(DisconnectedEvent event) {
        Logger2.tag(LOG_TAG).d("onScoConnectEvent--");
        // Only reacts when translation is not active; a disconnect during active translation is
        // left alone.
        if (!isTransActive()) {
            onTransInterrupted();
        }
    }

    public void stopListeningAnimation(ImageView dialogImage) {
        // Both flags are cleared whatever the drawable is, and completion callbacks already posted
        // no longer run.
        animationGeneration++;
        isListening = false;
        isAnimating = false;
        // Stops the drawable only if it is an AnimationDrawable that is still running.
        Drawable drawable = dialogImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    @Override
    public void onDeviceStateChanged(boolean isTws) {
        // Leaving TWS mode interrupts the session; a true value changes nothing.
        if (!isTws) {
            onTransInterrupted();
        }
    }

    public void closeActivity() {
        // Prevents a second finish when several paths try to close the screen.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 显示退出确认对话框
     */
    public void showExitDialog() {
        // The positive button calls onCleanClicked instead of closing the screen; the negative
        // button only dismisses the dialog.
        new CommonDialog.Builder(this)
                .setMessageRes(com.baidu.duer.superapp.device.R.string.device_trans_exit_content)
                .setTitle(com.baidu.duer.superapp.device.R.string.device_trans_exit_title)
                .setNegativeButton(com.baidu.duer.superapp.device.R.string.device_trans_exit_negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // nothing
                    }
                }).setPositiveButton(com.baidu.duer.superapp.device.R.string.device_trans_exit_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCleanClicked();
                    }
                }).create().show();
    }

    /**
     * 显示退出提示对话框，保存历史数据
     */
    public void showExitWithHistoryDialog() {
        // Confirming saves history under the default title and closes; cancelling leaves the
        // screen open, although onBackPressed has already called onTransInterrupted.
        new CommonDialog.Builder(this)
                .setMessageRes(com.baidu.duer.superapp.device.R.string.device_trans_exit_content)
                .setTitle(com.baidu.duer.superapp.device.R.string.device_trans_exit_title)
                .setNegativeButton(com.baidu.duer.superapp.device.R.string.device_trans_exit_negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // nothing
                    }
                }).setPositiveButton(com.baidu.duer.superapp.device.R.string.device_trans_exit_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveHistory(getHistoryTips());
                        closeActivity();
                    }
                }).create().show();
    }

    /** 保存最近对话记录，由子类实现 */
    public abstract void saveHistory(String title);

    public String getHistoryTips() {
        return getString(com.baidu.duer.superapp.device.R.string.device_trans_history_tips);
    }

    /**
     * 是否正在进行翻译
     */
    public abstract boolean isTransActive();

    /**
     * 停止翻译
     */
    public void stopTrans() {
        // Only detaches the translation callback from DeviceTransManager; registerCallback
        // attaches one.
        DeviceTransManager.getInstance().clearTranslationCallback();
    }

    /**
     * 当翻译被打断时
     */
    public abstract void onTransInterrupted();

    /**
     * 清屏时上报事件
     */
    public void reportEvent(String content) {
        StatisticsEvents.reportEarphoneTranslationClearScreenClicked(content);
    }

    /**
     * 获取对话数目
     */
    public abstract int getSentenceCount();

    /**
     * 获取源文本
     */
    public abstract String getSourceText();

    /**
     * 更新用户最后操作时间
     */
    public void updateLastActionTime() {
        // isUserIdle measures from this time, which decides whether read-timeout errors are shown.
        lastUserActionTime = System.currentTimeMillis();
    }

    public void registerCallback(TransProcessor transProcessor) {
        DeviceTransManager.getInstance().setTranslationCallback(transProcessor);
    }

    @Override
    public boolean needsDeviceRegistration() {
        return true;
    }
}
