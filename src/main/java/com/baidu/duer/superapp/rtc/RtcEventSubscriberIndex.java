package com.baidu.duer.superapp.rtc;

import com.baidu.duer.superapp.rtc.event.RtcConnectionStateEvent;
import com.baidu.duer.superapp.rtc.redpacket.RedPacketTaskMgr;
import com.baidu.duer.superapp.rtc.ui.ongoing.CallViewController;

import config.event.RedPacketAppConfigEvent;
import event.RemotePayloadVolumeEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 订阅者与订阅方法索引
 */
public class RtcEventSubscriberIndex implements c31.d_2 {
    /**
     * Keyed by subscriber class. Each entry lists handler method name, event type and thread mode.
     */
    public static final Map<Class<?>, c31.c_2> SUBSCRIBER_INDEX;

    static {

        SUBSCRIBER_INDEX = new HashMap<Class<?>, c31.c_2>();

        // Method names and event types must match the subscriber's real methods. BACKGROUND
        // delivers off the main thread.
        putIndex(new c31.b_2(RedPacketTaskMgr.class, true, new c31.e_2[]{
                new c31.e_2("onRedConfigChange", RedPacketAppConfigEvent.class, ThreadMode.BACKGROUND),
        }));

        // MAIN delivers this event on the main thread.
        putIndex(new c31.b_2(AppPaths.class, true, new c31.e_2[]{
                new c31.e_2("onRtcConnectionStateEvent", RtcConnectionStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new c31.b_2(CallViewController.class, true, new c31.e_2[]{
                new c31.e_2("onRemotePayloadVolume", RemotePayloadVolumeEvent.class, ThreadMode.MAIN),
        }));

    }

    public static void putIndex(c31.c_2 info) {
        SUBSCRIBER_INDEX.put(info.b(), info);
    }

    @Override
    public c31.c_2 a(Class<?> subscriberClass) {
        // Classes not in the index give null.
        c31.c_2 info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
