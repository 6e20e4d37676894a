/*
 * EventBus subscriber index. A static map, filled once when the class loads, tells EventBus which
 * methods of three subscriber classes receive which event types and on which thread, so it need
 * not find them by reflection. getSubscriberInfo is the lookup EventBus calls for each class that
 * registers.
 */
package com.baidu.duer.superapp.rtc;

import com.baidu.duer.superapp.rtc.event.RtcConnectionStateEvent;
import com.baidu.duer.superapp.rtc.redpacket.RedPacketTaskMgr;
import com.baidu.duer.superapp.rtc.ui.ongoing.CallViewController;

import config.event.RedPacketAppConfigEvent;
import config.event.VolumeUpdateEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

/**
 * 订阅者与订阅方法索引
 */
public class RtcEventSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {

        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Method names here must match the handler methods in those classes, and the flag true
        // lets EventBus also check superclasses. This handler runs on a background thread, while
        // the other two run on the main thread.
        putIndex(new SimpleSubscriberInfo(RedPacketTaskMgr.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRedConfigChange", RedPacketAppConfigEvent.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(RtcModule.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRtcConnectionStateEvent", RtcConnectionStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CallViewController.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRemotePayloadVolume", VolumeUpdateEvent.class, ThreadMode.MAIN),
        }));

    }

    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not listed give null, and EventBus then falls back to its own method lookup for
        // them.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
