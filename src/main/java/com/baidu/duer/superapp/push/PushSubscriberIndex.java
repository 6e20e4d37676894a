/*
 * Gives EventBus subscriber metadata for PushModule from a static map filled once at class load,
 * so its handlers need no reflective lookup. The map links PushModule to its login-success and
 * pre-logout handlers, both delivered on the main thread.
 */
package com.baidu.duer.superapp.push;

import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.PreLogoutEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class PushSubscriberIndex implements SubscriberInfoIndex {
  public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

  static {
    // The method names must match PushModule's handler methods exactly; the true flag tells
    // EventBus to check superclasses as well.
    addSubscriberInfo(
        new SimpleSubscriberInfo(
            com.baidu.duer.superapp.push.PushModule.class,
            true,
            new SubscriberMethodInfo[] {
              new SubscriberMethodInfo(
                  "onLoginSuccessEvent",
                  LoginSuccessEvent.class,
                  ThreadMode.MAIN),
              new SubscriberMethodInfo(
                  "onPreLogoutEvent",
                  PreLogoutEvent.class,
                  ThreadMode.MAIN),
            }));

  }

  /**
   * Keyed by subscriber class, so adding info for a class already present replaces the earlier
   * entry.
   */
  public static void addSubscriberInfo(SubscriberInfo info) {
    subscriberInfoMap.put(info.getSubscriberClass(), info);
  }

  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    // Classes not registered above get null.
    SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
    if (info != null) {
      return info;
    } else {
      return null;
    }
  }
}
