package feature;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import com.baidu.duer.superapp.device.card.creator.TwsWakeupSwitchCardView;
import com.baidu.duer.superapp.device.event.BooleanEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * EventBus index of the device-feature module, which SuperApp adds to the bus: the subscriber methods of the cards
 * FeatureModule registers (DeviceCardFactory2); the TWS wake-up switch card follows the wake-up switch (BooleanEvent)
 * on the main thread, as device's EventBusSubscriberIndex also lists it.
 */
public class FeatureSubscriberIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        putIndex(new SimpleSubscriberInfo(TwsWakeupSwitchCardView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWakeupSwitchEvent", BooleanEvent.class, ThreadMode.MAIN),
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
