package com.obvovik.open.audio;

import android.media.AudioAttributes;

import com.obvovik.handler.RoutedService;

/**
 * Audio output routing, volume, focus and sample format settings, plus registration of the
 * capturer, renderer and listeners.
 */
public interface RtcAudioService extends RoutedService {

    /**
     * 通过该方法在会议中便捷的打开headsetManager功能，用于自动切换耳机、喇叭模式
     */
    boolean enableHeadsetManager();

    /**
     * 获取音频播放属性
     * 来定义播放音频的行为，根据设置的属性，系统会决定最好的播放路由、最好的播放主体（喇叭|听筒）。
     */
    AudioAttributes getAudioOutputAttributes();

    /**
     * 音频播放到哪个终端
     * 常用的有： AudioManager.STREAM_VOICE_CALL
     */
    void setAudioOutputStreamType(int streamType);

    /**
     * Counterpart of setAudioOutputStreamType. Values are platform stream type ints such as
     * AudioManager.STREAM_VOICE_CALL.
     */
    int getAudioOutputStreamType();

    /**
     * 全局调节音频播放音量
     * @param delta
     * @return int the current volume of stream streamType after the adjustment is applied.
     */
    int adjustAudioOutputVolume(int delta);

    void requestAudioFocus();

    /**
     * RtcAudioSampleInfo rejects any sampleBit other than 16.
     */
    void setAudioInputSampleInfo(int sampleRateInHz, int sampleBit, int channels, int frameDuration);

    /**
     * Output takes only rate and frame duration; there is no bit depth or channel parameter.
     */
    void setAudioOutputSampleInfo(int sampleRateInHz, int frameDuration);

    /**
     * 切换喇叭 or 听筒
     */
    void setSpeakerphoneOn(Boolean on);

    /**
     * 开关扬声器
     */
    void enableSpeaker(boolean enable);

    /**
     * 在喇叭 与 听筒 之间来回切换
     */
    void switchOutputDevices();

    /**
     * 注册/替换输入监听器
     */
    void setAudioInputListener(RtcAudioInputListener inputListener);

    /**
     * 注册音频采集器
     */
    void setAudioCapturer(RtcAudioCapturer audioCapturer);

    /**
     * 注册音频渲染器
     */
    void setAudioRenderer(RtcAudioRenderer audioRenderer);

    /**
     * @param playTogether 可以与其他应用混音播放
     */
    void setAudioOutputPlayTogether(boolean playTogether);

    /**
     * 注册/替换输出监听器
     */
    void setAudioOutputListener(RtcAudioOutputListener outputListener);

}
