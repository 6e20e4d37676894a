/*
 * A precomputed EventBus subscriber index that lets the bus find DlpModule's handler methods in a
 * static table. The static block fills the map once, when the class loads, with both main-thread
 * methods and their event types. getSubscriberInfo returns that entry for DlpModule and null for
 * any other class.
 */
package app.lantarix;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import audio.AudioPlayRequest;

public class DlpSubscriberIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {
    // The true flag tells EventBus to check superclasses as well; the method names and event types
    // must match DlpModule exactly.
    putSubscriberInfo(new SimpleSubscriberInfo(DlpModule.class, true,
            new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onDlpAudioControlEvent", DlpAudioControlEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onDlpAudioPlayEvent", AudioPlayRequest.class, ThreadMode.MAIN),
            }));
    }

    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
