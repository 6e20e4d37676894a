package com.baidu.duer.superapp.message;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import messageapi.UnreadCountChangeEvent;

import app.phonecontacts.AddPhoneContactsEvent;

import messageapi.OrderTypeUnPayDataEvent;

import app.notify.NotificationEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class MessageSubscriberIndex implements SubscriberInfoIndex {
  public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

  static {
    SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

    putSubscriberInfo(new SimpleSubscriberInfo(MessageModule.class, true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageUnreadCountEvent", UnreadCountChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotificationArrivedEvent", NotificationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOrderTypeUnPayDataEvent", OrderTypeUnPayDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAddPhoneContactsEvents", AddPhoneContactsEvent.class, ThreadMode.MAIN),
        }));

  }

  public static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
    SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
  }

  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
    if (info != null) {
      return info;
    } else {
      return null;
    }
  }
}
