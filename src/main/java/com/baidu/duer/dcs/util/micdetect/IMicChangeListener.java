package com.baidu.duer.dcs.util.micdetect;

/**
 * Told which microphone is in use, and of the answer to a microphone change (its token, the mic
 * now used, the ack and error descriptions).
 */
public interface IMicChangeListener {
    void onGetUsingMicInfo(int usingMicInfo);

    void onChange(String token, int usingMicInfo, String ackDesc, String errDesc);
}
