/*
 * Wraps a SuperAudioRecorderImpl so lifecycle callers stop or start recording only while the
 * built-in recorder is selected; a selected PCM recorder is left untouched.
 */
package com.baidu.duer.superapp.core.dcs.audiorecord;

/**
 * 类描述：根据生命周期停止和启动内置录音的辅助类
 */
public class RecordLifecycleHelper {

    public SuperAudioRecorderImpl recorder;

    public RecordLifecycleHelper(SuperAudioRecorderImpl recorderImpl) {
        recorder = recorderImpl;
    }

    /**
     * 当前为内置录音时停止录音
     */
    public void stopIfBuiltIn() {

        if (recorder.getRecorderType() == SuperAudioRecorderImpl.AudioRecorderType.BUILD_IN) {
            recorder.stopRecord();
        }
    }

    /**
     * 当前为内置录音时开始录音
     */
    public void startIfBuiltIn() {

        if (recorder.getRecorderType() == SuperAudioRecorderImpl.AudioRecorderType.BUILD_IN) {
            recorder.startRecord();
        }
    }

    public void release() {
        // Both stopIfBuiltIn and startIfBuiltIn dereference recorder, so neither may be called
        // after release.
        recorder = null;
    }
}
