package com.baidu.duer.dcs.api.wakeup;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.DcsErrorCode;

import java.util.HashMap;
import java.util.List;

/**
 * Runs wake-up detection and plays the warning tone when the wake word is heard.
 */
public interface IWakeupAgent {
    void initWakeUp();

    boolean isInitSuccess();

    void startWakeUp();

    void stopWakeup(IStopWakeupListener stopListener);

    void release();

    void setSupportOneShot(boolean isSupport);

    BaseWakeup getWakeUp();

    WakeUpConfig getWakeUpConfig();

    List<WakeUpWord> getWakeUpWords();

    void addWakeupAgentListener(IWakeupAgentListener listener);

    void removeWakeupAgentListener(IWakeupAgentListener listener);

    interface IWakeupAgentListener {
        void onInitWakeUpSucceed();

        void onInitWakeUpFailed(String errorMessage);

        void onStartWakeupSuccess(List<WakeUpWord> wakeUpWords, boolean supportOneShot,
                                  boolean supportVerify, String modelName);

        void onWakeupSucceed(WakeUpWord wakeUpWord);

        void onWakeupFailed(DcsErrorCode error, HashMap<String, Object> wakeErrInfo);

        void onWarningCompleted();

        void onWarningError(String errorMessage, IMediaPlayer.ErrorType errorType);
    }

    /**
     * Listener with empty callbacks, for those who need only a few.
     */
    class SimpleWakeUpAgentListener implements IWakeupAgentListener {
        @Override
        public void onInitWakeUpSucceed() {
        }

        @Override
        public void onInitWakeUpFailed(String errorMessage) {
        }

        @Override
        public void onStartWakeupSuccess(List<WakeUpWord> wakeUpWords, boolean supportOneShot,
                                         boolean supportVerify, String modelName) {
        }

        @Override
        public void onWakeupSucceed(WakeUpWord wakeUpWord) {
        }

        @Override
        public void onWakeupFailed(DcsErrorCode error, HashMap<String, Object> wakeErrInfo) {
        }

        @Override
        public void onWarningCompleted() {
        }

        @Override
        public void onWarningError(String errorMessage, IMediaPlayer.ErrorType errorType) {
        }
    }
}
