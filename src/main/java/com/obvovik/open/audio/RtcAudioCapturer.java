package com.obvovik.open.audio;

/**
 * Captures microphone audio into the data source given at onCreate.
 */
public interface RtcAudioCapturer extends RtcAudioInputListener {
    void onCreate(RtcAudioDataSource dataSource);

    void onStartCapture(String sourceId);

    void onStopCapture();

    void onDestroy();

    void onSampleInfoChanged(RtcAudioSampleInfo sampleInfo);
}
