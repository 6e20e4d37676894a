package app.scan;

import c31.b_2;
import c31.c_2;
import c31.d_2;
import c31.e_2;

import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import app.event.ScanResultEvent;

import org.greenrobot.eventbus.ThreadMode;

public class ScanSubscriberIndex implements d_2 {

  /**
   * Keyed by subscriber class; registering the same class again replaces the earlier entry.
   */
  public static final Map<Class<?>, c_2> subscriberInfos = new HashMap<>();

  static {

    // CaptureActivity's onScanControlEvent receives ScanResultEvent on the main thread.
    register(new b_2(CaptureActivity.class, true, new e_2[] {
        new e_2("onScanControlEvent", ScanResultEvent.class, ThreadMode.MAIN),
    }));

  }

  public static void register(c_2 info) {
    subscriberInfos.put(info.b(), info);
  }

  @Override
  public c_2 a(Class<?> subscriberClass) {
    // Null for any class never registered.
    c_2 info = subscriberInfos.get(subscriberClass);
    if (info != null) {
      return info;
    } else {
      return null;
    }
  }
}
