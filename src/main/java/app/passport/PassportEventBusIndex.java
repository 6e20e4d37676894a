/*
 * EventBus subscriber index for ContactsSyncHelper: a static map from subscriber class to its
 * handler descriptions, filled in the static initializer and queried per class through
 * getSubscriberInfo.
 */
package app.passport;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

import com.baidu.duer.superapp.service.user.LoginSuccessEvent;

public class PassportEventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos;

    static {
        subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

        // No thread mode is given, so delivery defaults to the posting thread, which matches the
        // plain @Subscribe on the handler; true also checks superclasses.
        putIndex(new SimpleSubscriberInfo(ContactsSyncHelper.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
        }));

    }

    /**
     * Keyed by class, so a second entry for the same class replaces the first.
     */
    public static void putIndex(SubscriberInfo info) {
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null for any class not put in the map.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
