/*
 * Declares only getters, so each implementation decides where its device, TWS connection,
 * identity, timeout, language and audio-format values come from.
 */
package com.baidu.duer.superapp.trans;

import com.baidu.duer.superapp.device.config.TwsConfigInfoList;

public interface TransConfig {
    String getDeviceAddress();

    TwsConfigInfoList.TwsConfigInfo getTwsConfigInfo();

    boolean isTwsConnected();

    String getToken();

    String getProductId();

    String getAppId();

    String getKey();

    int getPid();

    int getStreamTimeout();

    String getSpeechLanguage();

    String getAudioFormat();
}
