/*
 * Supplies EventBus with a prebuilt table of subscriber methods, so it can skip reflective method
 * lookup for the listed classes. A static block fills one shared map when the class loads.
 * getSubscriberInfo then answers each lookup from that map and returns null for any class the map
 * does not hold.
 */
package appconfig;

import com.baidu.duer.superapp.service.audio.AudioLaunchAppEvent;

import app.models.KeyValuePair;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import com.baidu.duer.superapp.core.event.HideEvent;
import com.baidu.duer.superapp.core.event.RefreshEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscribers = new HashMap<>();

    static {

        // The true flag asks EventBus to check superclasses as well; each method entry names its
        // event type and is delivered on the main thread.
        register(new SimpleSubscriberInfo(com.baidu.duer.superapp.qplay.activity.MusicAccountActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshData", RefreshEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.baidu.duer.superapp.qplay.QPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAudioLaunchAppEvent", AudioLaunchAppEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFinishProcessEvent", HideEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQQLoginInfoEvent", KeyValuePair.class, ThreadMode.MAIN),
        }));

    }

    public static void register(SubscriberInfo info) {
        // Keyed by subscriber class, so registering the same class again replaces its earlier
        // entry.
        subscribers.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscribers.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
