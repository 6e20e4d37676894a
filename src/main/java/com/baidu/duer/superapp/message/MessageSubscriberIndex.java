package com.baidu.duer.superapp.message;

import c31.b_2;
import c31.c_2;
import c31.d_2;
import c31.e_2;

import messageapi.UnreadCountChangeEvent;

import app.phonecontacts.AddPhoneContactsEvent;

import messageapi.OrderTypeUnPayDataEvent;

import notification.NotificationEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class MessageSubscriberIndex implements d_2 {
  public static final Map<Class<?>, c_2> SUBSCRIBER_INDEX;

  static {
    SUBSCRIBER_INDEX = new HashMap<Class<?>, c_2>();

    putSubscriberInfo(new b_2(MessageModule.class, true,
        new e_2[] {
            new e_2("onMessageUnreadCountEvent", UnreadCountChangeEvent.class, ThreadMode.MAIN),
            new e_2("onNotificationArrivedEvent", NotificationEvent.class, ThreadMode.MAIN),
            new e_2("onOrderTypeUnPayDataEvent", OrderTypeUnPayDataEvent.class, ThreadMode.MAIN),
            new e_2("onAddPhoneContactsEvents", AddPhoneContactsEvent.class, ThreadMode.MAIN),
        }));

  }

  public static void putSubscriberInfo(c_2 subscriberInfo) {
    SUBSCRIBER_INDEX.put(subscriberInfo.b(), subscriberInfo);
  }

  @Override
  public c_2 a(Class<?> subscriberClass) {
    c_2 info = SUBSCRIBER_INDEX.get(subscriberClass);
    if (info != null) {
      return info;
    } else {
      return null;
    }
  }
}
