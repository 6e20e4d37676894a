/*
 * Gives EventBus a ready-made table of subscriber methods so it can look them up by class. The
 * static block fills one shared map when the class loads. It registers BabySpaceCreator's
 * onRefreshBabySpaceCardEvent to receive BabySpaceEvent on the main thread. getSubscriberInfo then
 * reads that map by subscriber class.
 */
package app.config7;

import com.baidu.duer.superapp.raisechildassistant.card.creator.BabySpaceCreator;

import app.soldarex.BabySpaceEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO;

    static {
        SUBSCRIBER_INFO = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument tells EventBus to also check the subscriber's superclasses for
        // subscriber methods.
        register(new SimpleSubscriberInfo(BabySpaceCreator.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRefreshBabySpaceCardEvent", BabySpaceEvent.class, ThreadMode.MAIN),
        }));

    }

    public static void register(SubscriberInfo info) {
        // The map is keyed by subscriber class, so registering the same class again replaces the
        // earlier entry.
        SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Any class not registered in the static block gets null here.
        SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
