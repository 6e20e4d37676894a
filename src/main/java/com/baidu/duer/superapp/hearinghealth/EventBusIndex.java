package com.baidu.duer.superapp.hearinghealth;

import eventmeta.SubscriberMethodInfo;

import com.baidu.duer.superapp.device.event.EmptyEvent;
import com.baidu.duer.superapp.hearinghealth.ui.viewmodel.HearingHealthGlobeViewModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import eventmeta.SimpleSubscriberInfo;
import eventmeta.SubscriberIndex;
import eventmeta.SubscriberInfo;
import bluetooth.BtDeviceStateEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

/**
 * Lookup table of subscriber methods per class, filled once in the static block.
 */
public class EventBusIndex implements SubscriberIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO = new HashMap<Class<?>, SubscriberInfo>();

    static {

        // Method names and event types must match the view model's own methods exactly; all three
        // are delivered on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(HearingHealthGlobeViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBaiduLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHearingProtectStateChange", EmptyEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A second entry for the same subscriber class replaces the first.
     */
    public static void putSubscriberInfo(SubscriberInfo info) {
        SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class with no entry returns null.
        SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
