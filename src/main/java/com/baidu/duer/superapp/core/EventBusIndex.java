/*
 * Prebuilt EventBus subscriber index that maps each subscriber class to its handler methods, so
 * EventBus can read them from this map instead of scanning classes by reflection. The static block
 * fills the map once when the class loads, and getSubscriberInfo only reads it. Each entry lists a
 * method name, an event type and a thread mode, and every entry here delivers on the main thread.
 */
package com.baidu.duer.superapp.core;

import app.evnonex.DuerSdkManager;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.service.network.NetworkDisconnectedEvent;
import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 *  EventBus 订阅者索引
 */
public class EventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>,
            SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>,
                SubscriberInfo>();

        // Methods are looked up by name at registration, so each name must match a public method
        // in its class that takes that event type. The true flag tells EventBus to check
        // superclasses too.
        putIndex(new SimpleSubscriberInfo(DuerSdkManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoginSuccessEvent",
                                         LoginSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onGetDumiInfoEvent",
                                         GetDumiInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogoutEvent",
                                         LogoutEvent.class, ThreadMode.MAIN), }));
        putIndex(new SimpleSubscriberInfo(BaseApplication.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onNetworkDisconnectedEvent",
                                         NetworkDisconnectedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DeviceConnectionManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoginSuccessEvent",
                                         LoginSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogoutEvent",
                                         LogoutEvent.class, ThreadMode.MAIN), }));
    }

    private static void putIndex(SubscriberInfo info) {
        // Keyed by subscriber class, so a second entry for the same class would replace the first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for classes missing from the map, which leaves EventBus to find their
        // methods by other means.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
