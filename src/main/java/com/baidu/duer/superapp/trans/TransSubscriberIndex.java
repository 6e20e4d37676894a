/*
 * Builds a static EventBus subscriber index. The class initializer records, for each subscriber
 * class, its handler method names, event types and thread modes. EventBus asks getSubscriberInfo
 * for each class when an object is registered. Each entry must match a real handler's name and
 * parameter type, because EventBus looks the method up by exactly that name and type. Every entry
 * here delivers on the main thread.
 */
package com.baidu.duer.superapp.trans;

import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.device.event.DeviceChannelEvent;
import com.baidu.duer.superapp.device.event.DisconnectedEvent;
import com.baidu.duer.superapp.device.event.TimedTextEvent;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;

import java.util.HashMap;
import java.util.Map;

import app.call3.BatteryEvent;
import app.pkg.PackageNumber;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;
import tws.TwsNewDeviceDialog;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import event.TwsConfigEvent;

public class TransSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, so a later addSubscriberInfo for the same class replaces the
     * earlier entry.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        // The true argument sets EventBus's shouldCheckSuperclass flag for this class; the same
        // flag is used for every entry.
        addSubscriberInfo(new SimpleSubscriberInfo(DeviceTransManager.class, true,
            new SubscriberMethodInfo[] {
                    new SubscriberMethodInfo("onTwsConfigEvent", TwsConfigEvent.class, ThreadMode.MAIN),
                    new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
            }));

        addSubscriberInfo(new SimpleSubscriberInfo(TransHistoryFragment.class, true,
            new SubscriberMethodInfo[] {
                    new SubscriberMethodInfo("onTransRecordActionEvent", TimedTextEvent.class, ThreadMode.MAIN),
            }));

        // The battery handler is registered with priority 0 and sticky delivery, so a BatteryEvent
        // posted sticky before registration is delivered as soon as this class registers.
        addSubscriberInfo(new SimpleSubscriberInfo(ChatGuideActivity.class, true,
            new SubscriberMethodInfo[] {
                    new SubscriberMethodInfo("onTwsActivateChangedEvent", TwsActivatedChangedEvent.class, ThreadMode.MAIN),
                    new SubscriberMethodInfo("onBTDeviceBatteryEvent", BatteryEvent.class, ThreadMode.MAIN, 0, true),
            }));

        // Lists the two @Subscribe handlers declared in TransViewActivity. EventBus walks up a
        // registered object's class chain, so subclasses of it also pick up these entries.
        addSubscriberInfo(new SimpleSubscriberInfo(TransViewActivity.class, true,
            new SubscriberMethodInfo[] {
                    new SubscriberMethodInfo("onScoConnectEvent", DisconnectedEvent.class, ThreadMode.MAIN),
                    new SubscriberMethodInfo("onAudioControlEvent", AudioControlEvent.class, ThreadMode.MAIN),
            }));

        // Besides the TWS-activation and sticky battery pair used by ChatGuideActivity, this entry
        // adds a handler for PackageNumber events.
        addSubscriberInfo(new SimpleSubscriberInfo(TransChatActivity.class, true,
            new SubscriberMethodInfo[] {
                    new SubscriberMethodInfo("onTwsActivateChangedEvent", TwsActivatedChangedEvent.class, ThreadMode.MAIN),
                    new SubscriberMethodInfo("onBTDeviceBatteryEvent", BatteryEvent.class, ThreadMode.MAIN, 0, true),
                    new SubscriberMethodInfo("onTransMaxBeamLosePacketsEvent", PackageNumber.class, ThreadMode.MAIN),
            }));

        addSubscriberInfo(new SimpleSubscriberInfo(TwsNewDeviceDialog.class, true,
            new SubscriberMethodInfo[] {
                    new SubscriberMethodInfo("onBTDeviceFoundEvent", DeviceChannelEvent.class, ThreadMode.MAIN),
            }));

    }

    /**
     * Each call overwrites any previous entry for the same class; because the method is public and
     * static, entries can also be added after class load.
     */
    public static void addSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
