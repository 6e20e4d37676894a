/*
 * Gives EventBus prebuilt subscriber metadata, so handler methods are found from this table
 * instead of by reflective scanning. The static block registers HearingHealthGlobeViewModel with
 * three handlers, for logout, Bluetooth device state and an empty event, each delivered on the
 * main thread. getSubscriberInfo answers lookups from the same map.
 */
package com.baidu.duer.superapp.hearinghealth;

import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import com.baidu.duer.superapp.device.event.EmptyEvent;
import com.baidu.duer.superapp.hearinghealth.ui.viewmodel.HearingHealthGlobeViewModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

public class EventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO = new HashMap<Class<?>, SubscriberInfo>();

    static {

        // The true flag tells EventBus to look at the superclass of the subscriber for further
        // subscriber info as well.
        putSubscriberInfo(new SimpleSubscriberInfo(HearingHealthGlobeViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBaiduLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHearingProtectStateChange", EmptyEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Entries are keyed by subscriber class, so registering a class twice replaces its earlier
     * entry.
     */
    public static void putSubscriberInfo(SubscriberInfo info) {
        SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
