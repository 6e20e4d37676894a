package com.baidu.duer.superapp.rtc.service;

import android.content.Context;

import logging.Logger2;

/**
 * Starts the RTC call side when the rtc module is created: RtcWrapper builds its call context from the
 * application context, which must be set before the first login (RtcLoginHelper).
 */
public class XiaoyuCallManager {
    private static final String TAG = "XiaoyuCallManager";
    private static final XiaoyuCallManager INSTANCE = new XiaoyuCallManager();

    private XiaoyuCallManager() {
    }

    public static XiaoyuCallManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Logger2.tag(TAG).debug("initialize");
        RtcWrapper.instance.setContext(context.getApplicationContext());
    }
}
