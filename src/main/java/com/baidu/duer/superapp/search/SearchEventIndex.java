/*
 * Registers, ahead of time, the EventBus subscriber details for the audio album card creator. Its
 * onMoreEvent handler receives MoreEvent on the main thread. getSubscriberInfo answers lookups
 * from the shared static map that the static block fills.
 */
package com.baidu.duer.superapp.search;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import search.card.SearchAudioAlbumCardCreator;
import event.MoreEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class SearchEventIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, so a second put for the same class replaces the first entry.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberIndex = new HashMap<>();

    static {
        // The arguments are priority 0 and sticky true, so the handler also gets the last sticky
        // MoreEvent posted before it registered. The true passed to SimpleSubscriberInfo makes
        // superclasses get checked too.
        putSubscriberInfo(new SimpleSubscriberInfo(SearchAudioAlbumCardCreator.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoreEvent", MoreEvent.class, ThreadMode.MAIN, 0, true),
        }));
    }

    public static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberIndex.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class with no entry here yields null, which tells EventBus this index has nothing for
        // it.
        SubscriberInfo info = subscriberIndex.get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
