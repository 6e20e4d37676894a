package com.obvovik.open.audio;

/**
 * 通话语音播放
 * 工作流程 Create-》Render(Start -》stop) -》 Destroy
 */
public interface RtcAudioRenderer {
    /**
     * Interface constants are implicitly public static final, so every implementation sees this
     * one string.
     */
    String SOURCE_ID_LOCAL_MUTE = "LocalMuteSourceId";

    /**
     * 渲染器创建
     */
    void onCreate(RtcAudioDataSource dataSource);

    /**
     * 开始渲染
     */
    void onStartRender(String sourceId);

    /**
     * 停止渲染
     */
    void onStopRender();

    /**
     * 渲染器销毁
     */
    void onDestroy();

    /**
     * 扬声器静音发生变化
     */
    void onSpeakerMuteChange(boolean mute);

    /**
     * 数据流类型发生变化
     */
    void onStreamTypeChanged(int streamType);

    /**
     * sample info发生变化
     */
    void onSampleInfoChanged(RtcAudioSampleInfo sampleInfo);
}
