/*
 * Reacts to ON_STOP and ON_START of the lifecycle this observer is added to, so that a return from
 * background can be told apart from the first start: ON_STOP sets fromBackground, and the next
 * ON_START acts on it and then clears it.
 */
package com.baidu.duer.superapp.watch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.WatchDevice;

import report.RtcCallReporter;

import logging.Logger2;

import watch3.WatchModule;

public class WatchProcessLifecycleObserver implements LifecycleObserver {

    public static final String TAG = "WatchProcessLifecycleObserver";

    public boolean fromBackground = false;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground(){
        // 如果是从后台到前台，且是手表设备，则上报进入手表页埋点，否则重置上报标记
        if(fromBackground){
            Logger2.tag(TAG).e("try to report enter watch page from hot start");
            if(DeviceConnectionManager.getInstance().getSelectedDevice() instanceof WatchDevice){
                Logger2.tag(TAG).e("report enter watch page from hot start, is watch device");
                RtcCallReporter.INSTANCE.reportEnterWatchPage();
            }else{
                WatchModule.pageReported = false;
            }
        }

        // Cleared on every start, so only a start that follows a stop counts; the very first start
        // finds it false and reports nothing.
        fromBackground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground(){
        fromBackground = true;
    }

}
