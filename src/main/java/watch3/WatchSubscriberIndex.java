package watch3;

import config.event.RtcMessageEvent;

import contacts2.ContactsChangedEvent;
import app.config8.RefreshOptions;

import eventindex.SimpleSubscriberEntry;
import eventindex.SubscriberEntry;
import eventindex.SubscriberIndex;
import eventindex.SubscriberMethodEntry;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Precomputed subscriber lookup for the event bus. It maps each subscriber class to its handler
 * method names, the event type each handler takes, and the thread each runs on.
 */
public class WatchSubscriberIndex implements SubscriberIndex {

    /**
     * Filled once in the static block. A later entry for the same class replaces the earlier one.
     */
    public static final Map<Class<?>, SubscriberEntry> SUBSCRIBER_INFO_MAP =
            new HashMap<>();

    static {

        // All three registered handlers run on the main thread.
        putSubscriberInfo(new SimpleSubscriberEntry(
                com.baidu.duer.superapp.watch.contacts.WatchContactsActivity.class,
                true, new SubscriberMethodEntry[]{
                new SubscriberMethodEntry("onContactsListChangedEvent",
                        ContactsChangedEvent.class, ThreadMode.MAIN),}));

        putSubscriberInfo(new SimpleSubscriberEntry(
                com.baidu.duer.superapp.watch.fragment.WatchHomeFragment.class,
                true, new SubscriberMethodEntry[]{
                new SubscriberMethodEntry("onRefreshShowHomeEvent", RefreshOptions.class, ThreadMode.MAIN),}));

        putSubscriberInfo(new SimpleSubscriberEntry(
                com.baidu.duer.superapp.watch.rtc.service.RtcCallManager.class,
                true, new SubscriberMethodEntry[]{
                new SubscriberMethodEntry("onRtcMessageEvent", RtcMessageEvent.class, ThreadMode.MAIN),}));
    }

    public static void putSubscriberInfo(SubscriberEntry subscriberInfo) {
        SUBSCRIBER_INFO_MAP.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberEntry getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not listed here.
        SubscriberEntry info = SUBSCRIBER_INFO_MAP.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
