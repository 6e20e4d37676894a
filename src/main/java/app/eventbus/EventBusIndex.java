/*
 * Precomputed EventBus subscriber index: a static map from subscriber class to the descriptions of
 * its handler methods, filled once in the static initializer. EventBus asks it per class through
 * getSubscriberInfo and reads the handlers from this table.
 */
package app.eventbus;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.baidu.duer.superapp.service.user.LoginFailedEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

public class EventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos;

    static {
        subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

        // Registers three handlers of LoginStateSubscriber, each run on the main thread; the true
        // flag tells EventBus to check superclasses too.
        putIndex(new SimpleSubscriberInfo(account.LoginStateSubscriber.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginFailedEvent", LoginFailedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * The map is keyed by class, so a later call for the same subscriber class replaces the
     * earlier entry.
     */
    public static void putIndex(SubscriberInfo info) {
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class that was never put in the map yields null.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
