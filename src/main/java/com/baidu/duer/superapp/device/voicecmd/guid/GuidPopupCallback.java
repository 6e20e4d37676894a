package com.baidu.duer.superapp.device.voicecmd.guid;

/**
 * Result of a voice-assistant guide popup: the user made the change the guide asked for, or not.
 */
public interface GuidPopupCallback {
    void onSuccess();

    void onFailed();
}
