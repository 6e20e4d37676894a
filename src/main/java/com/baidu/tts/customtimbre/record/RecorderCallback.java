/*
 * Events from AudioRecorder2: start result, each PCM chunk, device release and numeric error
 * codes.
 */
package com.baidu.tts.customtimbre.record;

public interface RecorderCallback{
    public void onError4(int errorCode);
    public void onReleased(AudioRecorder2 recorder);
    public void onAudio(AudioRecorder2 recorder,AudioChunk audioChunk);
    public void onStarted(AudioRecorder2 recorder,boolean success);
}
