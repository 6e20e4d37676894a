/*
 * Wraps a wake-up engine (BaseWakeup), forwards its init, start, success and failure callbacks to
 * registered agent listeners, and can play a warning sound after each wake-up. Callers must call
 * initWakeUp and get the init-success callback before startWakeUp will do anything. After that,
 * startWakeUp runs the engine at most once until a wake-up success, a failure or stopWakeup clears
 * the in-progress flag. The warning goes to a PCM player, created on first use, for .pcm sources
 * and to the supplied player otherwise. Both players report completion or error through one shared
 * player listener. Builder gathers the four dependencies and passes them to the constructor.
 */
package com.baidu.duer.dcs.wakeup;

import android.text.TextUtils;

import com.baidu.duer.dcs.androidsystemimpl.player.PcmPlayerImpl;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.wakeup.BaseWakeup;
import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.api.wakeup.IWakeupProvider;
import com.baidu.duer.dcs.api.wakeup.WakeUpConfig;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 唤醒代理
 */
@KeepClassAll
public class WakeupAgent implements IWakeupAgent {
    private static final String TAG = "WakeupAgent";
    /**
     * Suffix checked in lower and upper case to decide whether the warning goes to the PCM player.
     */
    private static final String PCM = ".pcm";
    private BaseWakeup baseWakeup;
    private IWakeupProvider wakeupProvider; // 唤醒提供者，主要作用是唤醒后声音提醒
    private List<IWakeupAgentListener> wakeupAgentListeners;
    private volatile boolean isInitSuccess = false;// 是否初始化成功
    /**
     * Cleared by onWakeupSucceed, onWakeupFailed, stopWakeup and release.
     */
    private volatile boolean isWakeuping = false;// 是否在唤醒中，一次唤醒周期内，仅允许调用一次
    private IMediaPlayer.IMediaPlayerListener iMediaPlayerListener;
    private WakeUpConfig wakeUpConfig;
    /**
     * Set just after the engine's startWakeup returns, and cleared only when the stop callback
     * fires or on release.
     */
    private volatile boolean wakeUpStatus;// 是否正在唤醒
    /**
     * First read in the constructor, then read again on every warning so changes in the provider
     * take effect.
     */
    private String warningUrl;
    /**
     * Last init failure message, only logged when startWakeUp refuses to run, and not cleared by a
     * later success.
     */
    private String initWakeUpErrMsg;
    private IMediaPlayer iMediaPlayer;
    /**
     * Null until the first .pcm warning is played.
     */
    private IMediaPlayer pcmMediaPlayer;

    /**
     * wakeupProvider and baseWakeup must not be null, because both are used right away; the media
     * player may be null.
     */
    public WakeupAgent(IMediaPlayer iMediaPlayer, BaseWakeup baseWakeup, IWakeupProvider wakeupProvider, WakeUpConfig wakeUpConfig) {
        this.wakeUpConfig = wakeUpConfig;
        this.warningUrl = wakeupProvider.warningSource();
        this.iMediaPlayer = iMediaPlayer;
        this.baseWakeup = baseWakeup;
        this.wakeupProvider = wakeupProvider;
        baseWakeup.addWakeupListener(new BaseWakeup.IWakeupListener() {
            @Override
            public void onInitWakeUpSucceed() {
                LogUtil.ic(TAG, "switch-copy onInitWakeUpSucceed ok.");
                isInitSuccess = true;
                fireOnInitWakeUpSucceed();
            }

            @Override
            public void onInitWakeUpFailed(String errorMessage) {
                LogUtil.ec(TAG, "switch-copy onInitWakeUpFailed errorMessage:" + errorMessage);
                isInitSuccess = false;
                initWakeUpErrMsg = errorMessage;
                fireOnInitWakeUpFailed(errorMessage);
            }

            @Override
            public void onStartWakeupSuccess(List<WakeUpWord> wakeupWords, boolean supportOneShot, boolean supportVerify, String modelName) {
                LogUtil.ic(TAG, "onStartWakeupSuccess");
                fireOnStartWakeupSuccess(wakeupWords, supportOneShot, supportVerify, modelName);
            }

            @Override
            public void onWakeupSucceed(WakeUpWord word) {
                boolean enableWarning = wakeupProvider.enableWarning();
                LogUtil.ic(TAG, "onWakeupSucceed ok.enableWarning:" + enableWarning);
                // The flag is cleared before the warning and the listeners run, so a listener can
                // call startWakeUp again from onWakeupSucceed.
                isWakeuping = false;
                if (enableWarning) {
                    playWarning();
                }
                fireOnWakeupSucceed(word);
            }

            @Override
            public void onWakeupFailed(DcsErrorCode error, HashMap<String, Object> wakeErrInfo) {
                LogUtil.ic(TAG, "onWakeupFailed error :" + error.toString());
                isWakeuping = false;
                fireOnWakeupFailed(error, wakeErrInfo);
            }
        });
        wakeupAgentListeners = new CopyOnWriteArrayList<>();
        // With no media player there is no player listener, and playWarning does nothing, so no
        // warning events are ever fired.
        if (this.iMediaPlayer != null) {
            iMediaPlayerListener = new IMediaPlayer.SimpleMediaPlayerListener() {
                @Override
                public void onCompletion() {
                    super.onCompletion();
                    fireOnWarningCompleted();
                }

                @Override
                public void onError(String errorMessage, IMediaPlayer.ErrorType errorType) {
                    super.onError(errorMessage, errorType);
                    fireOnWarningError(errorMessage, errorType);
                }
            };
            this.iMediaPlayer.addMediaPlayerListener(iMediaPlayerListener);
        }
    }

    /**
     * A null or empty config value leaves the engine's current setting unchanged; getWakeUp() is
     * used without a null check.
     */
    public void applyNormalWakeUpSensitivity() {
        String sensitivity = getWakeUpConfig().getSensitivity();
        String highSensitivity = getWakeUpConfig().getHighSensitivity();
        if (!TextUtils.isEmpty(sensitivity)) {
            getWakeUp().setSensitivity(sensitivity);
        }
        if (!TextUtils.isEmpty(highSensitivity)) {
            getWakeUp().setHighSensitivity(highSensitivity);
        }
    }

    /**
     * Same as the normal method but with the on-playing values, so callers can switch the engine
     * between the two sets.
     */
    public void applyOnPlayingWakeUpSensitivity() {
        String sensitivity = getWakeUpConfig().getOnPlayingSensitivity();
        String highSensitivity = getWakeUpConfig().getOnPlayingHighSensitivity();
        if (!TextUtils.isEmpty(sensitivity)) {
            getWakeUp().setSensitivity(sensitivity);
        }
        if (!TextUtils.isEmpty(highSensitivity)) {
            getWakeUp().setHighSensitivity(highSensitivity);
        }
    }

    /**
     * Returns null when there is no engine.
     */
    public List<WakeUpWord> getSupportedWakeupWords() {
        if (baseWakeup != null) {
            return baseWakeup.getSupportedWakeupWords();
        }
        return null;
    }

    public List<WakeUpWord> getWakeUpWords() {
        if (wakeUpConfig != null) {
            return wakeUpConfig.getWakeUpWords();
        }
        return null;
    }

    /**
     * The outcome comes back through the engine listener, which sets isInitSuccess and notifies
     * agent listeners.
     */
    public void initWakeUp() {
        if (baseWakeup != null) {
            baseWakeup.initWakeup(wakeUpConfig);
        }
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    /**
     * Flags are reset first, then both players, the agent listeners and the engine are released,
     * so no later callback is forwarded.
     */
    public void release() {
        isInitSuccess = false;
        isWakeuping = false;
        wakeUpStatus = false;
        if (iMediaPlayer != null) {
            iMediaPlayer.release();
        }
        if (pcmMediaPlayer != null) {
            pcmMediaPlayer.release();
        }
        wakeupAgentListeners.clear();
        if (baseWakeup != null) {
            baseWakeup.release();
        }
    }

    @Override
    public void removeWakeupAgentListener(IWakeupAgentListener listener) {
        if (listener != null && wakeupAgentListeners.contains(listener)) {
            wakeupAgentListeners.remove(listener);
        }
    }

    public void setSupportOneShot(boolean isSupport) {
        // No null check here, unlike most other engine calls.
        baseWakeup.setSupportOneShot(isSupport);
    }

    public void startWakeUp() {
        LogUtil.ic(TAG, "switch-startWakeUp-isInitSuccess:" + isInitSuccess);
        // Returns silently; no listener is told that the start was skipped.
        if (!isInitSuccess) {
            LogUtil.ec(TAG, "!isInitSuccess, errorMsg = " + initWakeUpErrMsg);
            return;
        }
        if (baseWakeup != null) {
            LogUtil.ic(TAG, "isWakeuping:" + isWakeuping);
            // Repeated calls during a running cycle are ignored.
            if (!isWakeuping) {
                isWakeuping = true;
                baseWakeup.startWakeup();
                wakeUpStatus = true;
            }
        }
    }

    public void stopWakeup(final IStopWakeupListener stopListener) {
        if (baseWakeup != null && isInitSuccess) {
            // Cleared at once rather than in the stop callback, so startWakeUp may run again
            // before the engine confirms the stop.
            isWakeuping = false;
            baseWakeup.stopWakeup(new IStopWakeupListener() {
                @Override
                public void onStopWakeup() {
                    // Status becomes false only once the engine reports it has stopped.
                    wakeUpStatus = false;
                    if (stopListener != null) {
                        stopListener.onStopWakeup();
                    }
                }
            });
        } else {
            // 无法通过baseWakeup停止时，直接回调监听
            if (stopListener != null) {
                // When the engine was never initialized or is absent, the caller still gets its
                // stop callback right away.
                stopListener.onStopWakeup();
            }
        }
    }

    /**
     *
     * IWakeupAgent加入唤醒声音播放器的回调监听
     *
     * @param listener 唤醒声音播放的回调监听
     */
    public void addWakeUpMediaPlayerListener(IMediaPlayer.IMediaPlayerListener listener) {
        // Requires a media player from the constructor; this does not register with the PCM
        // player.
        iMediaPlayer.addMediaPlayerListener(listener);
    }

    /**
     *
     * 返回操作唤醒的BaseWakeup接口类
     *
     * @return BaseWakeup接口类
     */
    public BaseWakeup getWakeUp() {
        return baseWakeup;
    }

    /**
     *
     * 返回唤醒的配置项信息
     *
     * @return 唤醒的配置项
     */
    public WakeUpConfig getWakeUpConfig() {
        return wakeUpConfig;
    }

    /**
     *
     * 返回当前唤醒的状态
     *
     * @return 当前唤醒的状态
     */
    public boolean getWakeUpStatus() {
        return wakeUpStatus;
    }

    /**
     *
     * 获取IWakeupAgent的回调列表
     *
     * @return 返回IWakeupAgent的回调列表
     */
    public List<IWakeupAgentListener> getWakeupAgentListeners() {
        // Returns the live list, so changes made through it affect dispatch; copy-on-write keeps
        // iteration safe during those changes.
        return wakeupAgentListeners;
    }

    /**
     *
     * IWakeupAgent去除唤醒声音播放器的回调监听
     *
     * @param listener 唤醒声音播放的回调监听
     */
    public void removeWakeupMediaPlayerListener(IMediaPlayer.IMediaPlayerListener listener) {
        // Like the add method, this only affects the supplied player, not the PCM player.
        iMediaPlayer.removeMediaPlayerListener(listener);
    }

    private void fireOnInitWakeUpFailed(String errorMessage) {
        // Each fire method iterates a snapshot, so a listener that removes itself during the
        // callback still completes this round.
        for (IWakeupAgentListener listener : wakeupAgentListeners) {
            listener.onInitWakeUpFailed(errorMessage);
        }
    }

    private void fireOnInitWakeUpSucceed() {
        for (IWakeupAgentListener listener : wakeupAgentListeners) {
            listener.onInitWakeUpSucceed();
        }
    }

    private void fireOnStartWakeupSuccess(List<WakeUpWord> wakeupWords, boolean supportOneShot, boolean supportVerify, String modelName) {
        for (IWakeupAgentListener listener : wakeupAgentListeners) {
            listener.onStartWakeupSuccess(wakeupWords, supportOneShot, supportVerify, modelName);
        }
    }

    private void fireOnWakeupFailed(DcsErrorCode errorCode, HashMap<String, Object> wakeErrInfo) {
        for (IWakeupAgentListener listener : wakeupAgentListeners) {
            listener.onWakeupFailed(errorCode, wakeErrInfo);
        }
    }

    private void fireOnWakeupSucceed(WakeUpWord word) {
        for (IWakeupAgentListener listener : wakeupAgentListeners) {
            listener.onWakeupSucceed(word);
        }
    }

    private void fireOnWarningCompleted() {
        for (IWakeupAgentListener listener : wakeupAgentListeners) {
            listener.onWarningCompleted();
        }
    }

    private void fireOnWarningError(String errorMessage, IMediaPlayer.ErrorType type) {
        for (IWakeupAgentListener listener : wakeupAgentListeners) {
            listener.onWarningError(errorMessage, type);
        }
    }

    private void playWarning() {
        if (iMediaPlayer != null) {
            // Read again here so each wake-up uses the provider's current source.
            warningUrl = wakeupProvider.warningSource();
            LogUtil.ic(TAG, "playWarningUrl:" + warningUrl);
            // 后缀为.pcm或.PCM时用PCM播放器播放，否则用普通播放器
            if (warningUrl.endsWith(PCM) || warningUrl.endsWith(PCM.toUpperCase())) {
                if (pcmMediaPlayer == null) {
                    pcmMediaPlayer = new PcmPlayerImpl();
                    // The listener is attached only once, at creation, so PCM completion and
                    // errors reach the same fire methods as the normal player.
                    pcmMediaPlayer.addMediaPlayerListener(iMediaPlayerListener);
                }
                pcmMediaPlayer.setVolume(wakeupProvider.volume());
                // Stopping first restarts the sound if a previous warning is still playing.
                pcmMediaPlayer.stop();
                pcmMediaPlayer.play(new IMediaPlayer.MediaResource(warningUrl));
            } else {
                iMediaPlayer.setVolume(wakeupProvider.volume());
                iMediaPlayer.stop();
                iMediaPlayer.play(new IMediaPlayer.MediaResource(warningUrl));
            }
        }
    }

    @Override
    public void addWakeupAgentListener(IWakeupAgentListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // event.
        if (listener != null && !wakeupAgentListeners.contains(listener)) {
            wakeupAgentListeners.add(listener);
        }
    }

    public static final class Builder {
        /**
         * 被唤醒时，提示用音频资源提供者
         */
        private IWakeupProvider wakeupProvider;

        /**
         * 基础的唤醒内部类
         */
        private BaseWakeup baseWakeup;
        /**
         * 唤醒配置类
         */
        private WakeUpConfig wakeUpConfig;
        private IMediaPlayer iMediaPlayer;

        public WakeupAgent.Builder withWakeupProvider(IWakeupProvider wakeupProvider) {
            this.wakeupProvider = wakeupProvider;
            return this;
        }

        public WakeupAgent.Builder withBaseWakeup(BaseWakeup baseWakeup) {
            this.baseWakeup = baseWakeup;
            return this;
        }

        public WakeupAgent.Builder withWakeUpConfig(WakeUpConfig wakeUpConfig) {
            this.wakeUpConfig = wakeUpConfig;
            return this;
        }

        public WakeupAgent.Builder withMediaPlayer(IMediaPlayer iMediaPlayer) {
            this.iMediaPlayer = iMediaPlayer;
            return this;
        }

        /**
         * No checks here; a missing provider or engine makes the constructor throw.
         */
        public WakeupAgent build() {
            return new WakeupAgent(iMediaPlayer, baseWakeup, wakeupProvider, wakeUpConfig);
        }
    }
}
