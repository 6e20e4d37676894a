/* Stand-in for the Baidu TTS SDK (com.baidu.tts): no native engine here; plain behaviour that lets the app's code run. */
package com.baidu.tts.customtimbre;

public interface EnvDetectorListener {
    void onRecordStart();

    void onRecordData(byte[] data);

    void onRecordVolume(int volume);

    void onRecordFinished();

    /** result 0: too noisy, 1: quiet enough; noiseLevel in dB. */
    void onComplete(int result, float noiseLevel);

    void onError(TimbreRecorderError error);
}
