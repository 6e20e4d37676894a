/*
 * Prebuilt EventBus subscriber index: a static block maps three subscriber classes to their
 * handler methods, and getSubscriberInfo serves lookups from that map, so EventBus does not have
 * to scan those classes by reflection.
 */
package watch3;

import event.BtStateEvent;

import contacts2.ContactsChangedEvent;
import app.config8.RefreshOptions;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class WatchSubscriberIndex implements SubscriberInfoIndex {

    /**
     * Filled once during class initialisation; putSubscriberInfo replaces any earlier entry for
     * the same class.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO_MAP =
            new HashMap<>();

    static {

        // Each entry names the handler method and its event type with MAIN thread mode, so the
        // handler runs on the Android main thread; true asks EventBus to check superclasses too.
        putSubscriberInfo(new SimpleSubscriberInfo(
                com.baidu.duer.superapp.watch.contacts.WatchContactsActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onContactsListChangedEvent",
                        ContactsChangedEvent.class, ThreadMode.MAIN),}));

        putSubscriberInfo(new SimpleSubscriberInfo(
                com.baidu.duer.superapp.watch.fragment.WatchHomeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRefreshShowHomeEvent", RefreshOptions.class, ThreadMode.MAIN),}));

        putSubscriberInfo(new SimpleSubscriberInfo(
                com.baidu.duer.superapp.watch.rtc.service.RtcCallManager.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRtcMessageEvent", BtStateEvent.class, ThreadMode.MAIN),}));
    }

    public static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INFO_MAP.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Unlisted classes give null, which leaves EventBus to find their handlers by reflection.
        SubscriberInfo info = SUBSCRIBER_INFO_MAP.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
