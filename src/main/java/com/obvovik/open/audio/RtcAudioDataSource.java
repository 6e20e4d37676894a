package com.obvovik.open.audio;

/**
 * Where an audio capturer puts microphone samples and a renderer takes the samples to play.
 */
public interface RtcAudioDataSource {
    boolean getAudioData(String sourceId, byte[] data, int length);

    boolean putAudioData(String sourceId, byte[] data, RtcAudioSampleInfo sampleInfo);
}
