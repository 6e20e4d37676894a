/*
 * Precomputed EventBus subscriber index. A static block registers CaptureActivity's event method
 * when the class loads, and getSubscriberInfo looks entries up by exact class, so EventBus does
 * not need to find them by reflection.
 */
package app.scan;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import app.event.ScanResultEvent;

import org.greenrobot.eventbus.ThreadMode;

public class ScanSubscriberIndex implements SubscriberInfoIndex {

  public static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

  static {

    // true asks EventBus to check superclasses as well; onScanControlEvent receives
    // ScanResultEvent on the main thread.
    register(new SimpleSubscriberInfo(CaptureActivity.class, true, new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("onScanControlEvent", ScanResultEvent.class, ThreadMode.MAIN),
    }));

  }

  public static void register(SubscriberInfo info) {
    // A second registration for the same class replaces the first.
    subscriberInfos.put(info.getSubscriberClass(), info);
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
