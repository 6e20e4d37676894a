/*
 * Extends the base wake-up class with a recorder reference and a recorder listener whose onData
 * receives raw audio chunks. initWakeup and release pass straight to the base class, so whatever
 * state it keeps is set and cleared as usual.
 */
package com.baidu.duer.dcs.api.wakeup;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;

/**
 * 自己实现
 */
public class MyWakeUpImpl extends BaseWakeup {

    private BaseAudioRecorder audioRecorder;
    private BaseAudioRecorder.IRecorderListener recorderListener =
            new BaseAudioRecorder.SimpleRecorderListener() {

                @Override
                public void onData(byte[] data) {
                    // TODO 处理录音数据
                }
            };

    /**
     * 构造方法
     *
     * @param audioRecorder
     */
    public MyWakeUpImpl(BaseAudioRecorder audioRecorder) {
        // The recorder is stored as given; a null value is not rejected.
        this.audioRecorder = audioRecorder;
    }

    /**
     * 初始化本地唤醒
     *
     * @param wakeUpConfig 初始化数据的Model
     */
    @Override
    public void initWakeup(WakeUpConfig wakeUpConfig) {
        super.initWakeup(wakeUpConfig);
        // TODO 初始化本地唤醒
    }

    /**
     * 释放唤醒相关资源
     */
    @Override
    public void release() {
        super.release();
        // TODO 释放唤醒相关资源
    }

    /**
     * 开始唤醒
     */
    @Override
    public void startWakeup() {
        // TODO 开始唤醒
    }

    /**
     * 停止唤醒
     */
    @Override
    public void stopWakeup(IStopWakeupListener listener) {
        // TODO 停止唤醒
    }

}
