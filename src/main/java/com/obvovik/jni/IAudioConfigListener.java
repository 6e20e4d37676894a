/*
 * Declares a local service receiving audio device parameters plus volume, size, device and
 * language change notifications, all as boxed or String arguments.
 */
package com.obvovik.jni;

import androidx.annotation.Keep;

import com.obvovik.handler.LocalService;

public interface IAudioConfigListener extends LocalService {
    @Keep
    void onAudioDeviceParam(Integer numPlayoutDevice, Integer maxVolume, Integer minVolume, Integer samplingRate, Integer bufferSize);
    void onVolumeChanged(Float volume);
    void onSizeChanged(Integer size, Integer rate, Integer type);
    void onDeviceChanged(String args, Integer type);
    void onLanguageChanged(String language);
}
