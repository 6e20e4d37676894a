package com.baidu.sapi2.callback;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: login state change. */
public interface LoginStatusChangeCallback {
    void onChange();
}
