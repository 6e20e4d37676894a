/*
 * Base for wake-word engines: initWakeup stores the WakeUpConfig, a subclass implements start and
 * stop, and engine events reach every registered IWakeupListener through the fireOn methods. The
 * tuning setters are empty hooks for a subclass to override, and getSupportedWakeupWords returns
 * null unless overridden. getWakeUpArray reads the stored config, so initWakeup must have run with
 * a non-null config first. Listeners live in a copy-on-write list, so a callback may add or remove
 * listeners during a fan-out, and release only empties that list.
 */
package com.baidu.duer.dcs.api.wakeup;

import android.util.SparseArray;

import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: wakeup interface
 */
@KeepClassAll
public abstract class BaseWakeup {
    public static final String TAG = "BaseWakeup";
    /**
     * Null until initWakeup is called; it is public, so other code can read or replace it
     * directly.
     */
    public WakeUpConfig wakeUpConfig;
    /**
     * 监听器列表
     */
    private List<IWakeupListener> wakeupListeners = new CopyOnWriteArrayList<IWakeupListener>();

    public BaseWakeup() {
    }

    /**
     * 初始化wakeupEngine
     */
    public void initWakeup(WakeUpConfig wakeUpConfig) {
        this.wakeUpConfig = wakeUpConfig;
    }

    public abstract void startWakeup();

    public abstract void stopWakeup(IStopWakeupListener listener);


    public void setSensitivity(String value) {
    }

    public void setHighSensitivity(String value) {
    }

    public void setIsAcceptedAudioData(boolean isAcceptAudioData) {
    }

    public void enableEngineVolume(boolean enable) {
    }

    public void setWakeupVolume(int wakeupVolume) {
    }

    public void switchWakeWord(List<WakeUpWord> wakeUpWordList, String ip) {
    }

    public void setSupportOneShot(boolean supportOneShot) {
    }

    public List<WakeUpWord> getSupportedWakeupWords() {
        return null;
    }

    @KeepClassAll
    public interface IWakeupListener {
        void onWakeupSucceed(WakeUpWord wakeUpWord);

        void onWakeupFailed(DcsErrorCode error, HashMap<String, Object> errorMessages);

        void onInitWakeUpSucceed();

        void onInitWakeUpFailed(String message);

        void onStartWakeupSuccess(List<WakeUpWord> wakeUpWords, boolean isAcceptedAudioData, boolean supportOneshot, String workMode);
    }

    /**
     * 添加监听器.
     *
     * @param listener wakeup状态监听者.
     */
    public void addWakeupListener(IWakeupListener listener) {
        // Null and already-registered listeners are ignored, so each listener is notified at most
        // once per event.
        if (null != listener && !wakeupListeners.contains(listener)) {
            wakeupListeners.add(listener);
        }
    }

    /**
     * 移除监听器.
     *
     * @param listener wakeup状态监听者.
     */
    public void removeWakeupListener(IWakeupListener listener) {
        if (null != listener && wakeupListeners.contains(listener)) {
            wakeupListeners.remove(listener);
        }
    }

    /**
     * 唤醒成功调用.
     *
     * @param result 唤醒的词
     */
    public void fireOnWakeUpSucceed(WakeUpWord result) {
        // Runs each listener on the calling thread in registration order; an exception from one
        // listener stops delivery to the ones after it.
        for (IWakeupListener listener : wakeupListeners) {
            listener.onWakeupSucceed(result);
        }
    }

    /**
     * 唤醒失败调用.
     *
     * @param errorCode    错误码
     * @param errorMessage sdk错误描述
     */
    public void fireOnWakeUpFailed(DcsErrorCode errorCode, HashMap<String, Object> errorMessage) {
        for (IWakeupListener listener : wakeupListeners) {
            listener.onWakeupFailed(errorCode, errorMessage);
        }
    }

    public void fireOnInitWakeUpSucceed() {
        for (IWakeupListener listener : wakeupListeners) {
            listener.onInitWakeUpSucceed();
        }
    }

    public void fireOnInitWakeUpFailed(String errorMessage) {
        for (IWakeupListener listener : wakeupListeners) {
            listener.onInitWakeUpFailed(errorMessage);
        }
    }

    public void fireOnStartWakeupSuccess(List<WakeUpWord> wakeUpWords, boolean isAcceptedAudioData, boolean supportOneshot, String workMode) {
        for (IWakeupListener listener : wakeupListeners) {
            listener.onStartWakeupSuccess(wakeUpWords, isAcceptedAudioData, supportOneshot, workMode);
        }
    }

    /**
     * 按索引整理配置中的唤醒词
     */
    public SparseArray<WakeUpWord> getWakeUpArray() {
        // Keys are the words' own index values, not their positions in the list.
        SparseArray<WakeUpWord> wakeUpResultSparseArray = new SparseArray<WakeUpWord>();

        for (WakeUpWord wakeUpWord : wakeUpConfig.getWakeUpWords()
                ) {
            // Words sharing an index overwrite each other: if two configured words both have index
            // 1, only the later one in the list is kept.
            wakeUpResultSparseArray.put(wakeUpWord.getIndex(), wakeUpWord);
        }
        return wakeUpResultSparseArray;
    }

    /**
     * 释放wakeup sdk.
     */
    public void release() {
        // Only listeners are dropped; the stored wakeUpConfig is kept.
        wakeupListeners.clear();
    }
}
