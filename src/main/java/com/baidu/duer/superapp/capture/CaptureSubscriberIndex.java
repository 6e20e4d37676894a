/*
 * Static index of event-bus subscriber methods for three classes, built once in the static
 * initializer through putIndex and looked up by class in getSubscriberInfo. Each entry names a
 * handler method, its event type and the MAIN thread mode. The two handlers given priority 0 and
 * sticky true also receive the last sticky event of their type when their class registers. Every
 * entry is built with superclass checking turned on.
 */
package com.baidu.duer.superapp.capture;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import com.baidu.duer.superapp.capture.activity.CaptureListActivity;
import com.baidu.duer.superapp.capture.activity.CaptureSettingActivity;
import com.baidu.duer.superapp.capture.dlp.CaptureDeviceSpacePayload;
import com.baidu.duer.superapp.capture.event.CapturePushEvent;
import com.baidu.duer.superapp.capture.event.CaptureSettingEvent;
import com.baidu.duer.superapp.service.capture.UpdateCaptureModeEvent;

import java.util.HashMap;
import java.util.Map;

import app.notify.NotificationEvent;

import org.greenrobot.eventbus.ThreadMode;

/** Index of the capture module's event subscriber methods, keyed by subscriber class. */
public class CaptureSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Shared map filled by the static block; because putIndex is public, entries can still be
     * added or replaced after class loading.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Handler names must match methods declared on each subscriber class, since the event bus
        // resolves them by name.
        putIndex(new SimpleSubscriberInfo(CaptureModule.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCapturePushEvent", CapturePushEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNotificationArrivedEvent", NotificationEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CaptureSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCaptureSettingEvent", CaptureSettingEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onUpdateCaptureModeEvent", UpdateCaptureModeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CaptureListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateCaptureModeEvent", UpdateCaptureModeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCaptureDeviceSpaceEvent", CaptureDeviceSpacePayload.class, ThreadMode.MAIN),
        }));

    }

    public static void putIndex(SubscriberInfo info) {
        // Keyed by the subscriber class; registering the same key twice keeps only the later entry.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not in the map, for example a subscriber that was never
        // passed to putIndex.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
