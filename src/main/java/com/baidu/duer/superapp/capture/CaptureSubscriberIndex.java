package com.baidu.duer.superapp.capture;

import c31.b_2;
import c31.c_2;
import c31.d_2;
import c31.e_2;

import com.baidu.duer.superapp.capture.activity.CaptureListActivity;
import com.baidu.duer.superapp.capture.activity.CaptureSettingActivity;
import com.baidu.duer.superapp.capture.dlp.CaptureDeviceSpacePayload;
import com.baidu.duer.superapp.capture.event.CapturePushEvent;
import com.baidu.duer.superapp.capture.event.CaptureSettingEvent;
import com.baidu.duer.superapp.service.capture.UpdateCaptureModeEvent;

import java.util.HashMap;
import java.util.Map;

import notification.NotificationEvent;

import org.greenrobot.eventbus.ThreadMode;

/** Index of the capture module's event subscriber methods, keyed by subscriber class. */
public class CaptureSubscriberIndex implements d_2 {
    public static final Map<Class<?>, c_2> SUBSCRIBER_INDEX;

    static {
        // Filled once when the class loads; putIndex is public, so entries can also be added
        // afterwards.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, c_2>();

        // Handler names are plain strings, so renaming a subscriber method needs the same change
        // here.
        putIndex(new b_2(CaptureModule.class, true, new e_2[] {
            new e_2("onCapturePushEvent", CapturePushEvent.class, ThreadMode.MAIN, 0, true),
            new e_2("onNotificationArrivedEvent", NotificationEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(CaptureSettingActivity.class, true, new e_2[] {
            new e_2("onCaptureSettingEvent", CaptureSettingEvent.class, ThreadMode.MAIN, 0, true),
            new e_2("onUpdateCaptureModeEvent", UpdateCaptureModeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(CaptureListActivity.class, true, new e_2[] {
            new e_2("onUpdateCaptureModeEvent", UpdateCaptureModeEvent.class, ThreadMode.MAIN),
            new e_2("onCaptureDeviceSpaceEvent", CaptureDeviceSpacePayload.class, ThreadMode.MAIN),
        }));

    }

    public static void putIndex(c_2 info) {
        // Keyed by info.b(); registering the same key twice keeps only the later entry.
        SUBSCRIBER_INDEX.put(info.b(), info);
    }

    /**
     * Returns null for any class not registered above.
     */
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
