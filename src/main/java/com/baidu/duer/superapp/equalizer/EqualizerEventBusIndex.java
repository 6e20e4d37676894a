/*
 * Supplies EventBus with precomputed subscriber metadata, an index it can consult for handler
 * methods. The static block registers two subscriber classes, the custom equalizer fragment and
 * the equalizer view model. Each has one onAudioControlEvent handler that takes AudioControlEvent
 * and is delivered on the main thread. getSubscriberInfo answers lookups from the shared static
 * map that these registrations fill.
 */
package com.baidu.duer.superapp.equalizer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EqualizerEventBusIndex implements SubscriberInfoIndex {

    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFOS =
            new HashMap<>();

    static {

        // The true argument asks EventBus to also check the subscriber's superclasses for
        // subscriber methods.
        addSubscriberInfo(
                new SimpleSubscriberInfo(
                        com.baidu.duer.superapp.equalizer.ui.EqualizerCustomFragment.class,
                        true,
                        new SubscriberMethodInfo[] {
                            new SubscriberMethodInfo(
                                    "onAudioControlEvent",
                                    com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
                                            .class,
                                    ThreadMode.MAIN)
                        }));

        addSubscriberInfo(
                new SimpleSubscriberInfo(
                        com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel.class,
                        true,
                        new SubscriberMethodInfo[] {
                            new SubscriberMethodInfo(
                                    "onAudioControlEvent",
                                    com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
                                            .class,
                                    ThreadMode.MAIN)
                        }));
    }

    public static void addSubscriberInfo(SubscriberInfo info) {
        // Entries are keyed by subscriber class, so a later entry for the same class replaces the
        // earlier one.
        SUBSCRIBER_INFOS.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not registered in the static block give null.
        SubscriberInfo info = SUBSCRIBER_INFOS.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
