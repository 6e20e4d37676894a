/*
 * A wakeup that has no recorder of its own: it takes its audio source from the WakeUpConfig at
 * init, and it passes every event given to fireOnAllWakeupEvent on to externally registered
 * listeners. Listeners can be added or removed at any time, and they are all dropped on release.
 */
package com.baidu.duer.dcs.link.puffer.wakeup;

import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;
import com.baidu.duer.dcs.api.wakeup.WakeUpConfig;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DCS提供了Wakeup接口，负责唤醒是，WakeUpConfig中的getWakeupSource方法获取到。
 * 本类是实现了基本的唤醒功能。详细的说明可以参考父类。
 * 相对父类增加了部分自己的功能，详情见方法声明。
 */
public class NoAudioInputWakeup extends BasePufferWakeup {
    private final static String TAG = "NoAudioInputWakeup";

    /**
     * Copy-on-write, so the loop in fireOnAllWakeupEvent walks a snapshot and listeners may be
     * added or removed during dispatch without a ConcurrentModificationException.
     */
    private List<OnAllWakeupEventListener> onAllWakeupEventListeners = new CopyOnWriteArrayList<>();

    public NoAudioInputWakeup(String pid) {
        super(pid);
    }

    public void addOnAllWakeupEventListener(OnAllWakeupEventListener onAllWakeupEventListener) {
        // Null is ignored, and a listener already present is not added again, so each registered
        // listener gets each event once.
        if (onAllWakeupEventListener != null && !onAllWakeupEventListeners.contains(onAllWakeupEventListener)) {
            onAllWakeupEventListeners.add(onAllWakeupEventListener);
        }
    }

    @Override
    public void fireOnAllWakeupEvent(String name, String params, byte[] data, int i1, int i2) {
        for (OnAllWakeupEventListener listener : onAllWakeupEventListeners) {
            listener.onAllWakeupEvent(name, params, data, i1, i2);
        }
    }

    @Override
    public void initWakeup(WakeUpConfig wakeupConfig) {
        // The inherited source field is filled before the parent's init runs, so it already holds
        // the config's value while super.initWakeup executes.
        wakeUpAudioSource = wakeupConfig.getWakeupSource();
        super.initWakeup(wakeupConfig);
    }

    @Override
    public void release() {
        super.release();
        // Cleared only after the parent's release returns; listeners must be added again for a
        // later session.
        onAllWakeupEventListeners.clear();
    }

    public void removeOnAllWakeupEventListener(OnAllWakeupEventListener onAllWakeupEventListener) {
        if (onAllWakeupEventListener != null && onAllWakeupEventListeners.contains(onAllWakeupEventListener)) {
            onAllWakeupEventListeners.remove(onAllWakeupEventListener);
        }
    }

    public void setWakeUpWords(List<WakeUpWord> wakeUpWords) {
        // The config and the inherited word list end up holding the same list; if wakeUpConfig is
        // null, this throws NullPointerException before wakeupWordList changes.
        wakeUpConfig.setWakeUpWords(wakeUpWords);
        wakeupWordList = wakeUpWords;
    }

    @Override
    public void stopWakeup(IStopWakeupListener listener) {
        LogUtil.ic(TAG, "wakeup stopWakeup!");
        super.stopWakeup(listener);
    }

    @Override
    public void setIsAcceptedAudioData(boolean accept) {
        // Only stores the inherited flag; the parent's version of this method is not called.
        isAcceptedAudioData = accept;
    }

    /**
     * 唤醒角度 listener
     *
     * @param onWakeupAngleListener
     */
    public void setOnWakeupAngleListener(OnWakeupAngleListener onWakeupAngleListener) {
        this.onWakeupAngleListener = onWakeupAngleListener;
    }

    /**
     * 外部监听所有唤醒事件
     */
    public interface OnAllWakeupEventListener {
        void onAllWakeupEvent(String name, String params, byte[] data, int i1, int i2);
    }
}
