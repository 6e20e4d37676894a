/*
 * Declares every setting a configuration object must answer, from identifiers, region and proxy
 * through firmware credentials to audio, socket and recognition flags; DefaultSdkConfigProvider
 * implements all of them except pid() and clientId().
 */
package com.baidu.duer.dcs.api.config;

import com.baidu.duer.dcs.util.HttpProxy;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

@KeepClassAll
public interface SdkConfigProvider {

    String appKey();

    int pid();

    String clientId();

    int regionId();

    HttpProxy httpProxy();

    String productId();

    String firmwareAuthId();

    String firmwareAuthToken();

    String firmwareVersion();

    String modelAndMic();

    boolean saveAudioData();

    int socketType();

    boolean asrOnly();

    boolean enableEndlessConversation();

    int asrAudioSource();

    boolean enableVad();

    int getStreamTimeout();

    boolean longSpeech();

    boolean compressPCM();
}
