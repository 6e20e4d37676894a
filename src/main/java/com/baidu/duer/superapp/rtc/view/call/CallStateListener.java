package com.baidu.duer.superapp.rtc.view.call;

/**
 * Told by the call's view controller when the call's state shown on screen changed (its toolbar and top area are
 * shown again), so the page around it can follow.
 */
public interface CallStateListener {
    void onCallStateChanged();
}
