package com.baidu.duer.dcs.api;

/**
 * Told once recognition has switched between the near (phone) and far (device) microphone.
 */
public interface ISwitchAsrNearFarListener {
    void onEnd();
}
