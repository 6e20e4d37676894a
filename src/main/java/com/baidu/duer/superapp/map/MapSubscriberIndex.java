/*
 * Supplies EventBus with a precomputed table of subscriber methods for the map module's classes,
 * so registration can skip scanning them by reflection. The static block fills SUBSCRIBER_INDEX
 * once, when the class is loaded, by passing one SimpleSubscriberInfo per subscriber class to
 * putIndex. getSubscriberInfo then answers EventBus's lookups from that map. Each entry names a
 * handler method, its single event parameter type and its delivery thread; the five-argument form
 * also sets a priority and a sticky flag.
 */
package com.baidu.duer.superapp.map;

import app.device.LocationQuery;
import app.device.BatteryInfo;
import app.call3.BatteryEvent;
import app.flag.OpenItemFlag;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import com.baidu.duer.superapp.core.event.HideEvent;
import com.baidu.duer.superapp.map.card.creator.CommuteCardCreator;
import com.baidu.duer.superapp.map.card.creator.MapLocationCard;
import com.baidu.duer.superapp.map.card.creator.WatchLocationCardCreator;
import com.baidu.duer.superapp.map.find.ui.FindTwsViewModel;
import com.baidu.duer.superapp.map.map.MapActivity;
import com.baidu.duer.superapp.map.navigation.BaseNavigatorActivity;
import com.baidu.duer.superapp.map.navigation.BikeNavigatorActivity;
import com.baidu.duer.superapp.map.navigation.CarNavigatorActivity;
import com.baidu.duer.superapp.map.navigation.WalkNavigatorActivity;
import com.baidu.duer.superapp.map.watch.WatchMapActivity;
import com.baidu.duer.superapp.map.watch.trail.LocateModeSettingActivity;
import com.baidu.duer.superapp.map.watch.trail.WatchMapTrailActivity;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.service.dma.TwsVoiceStateChangedEvent;
import com.baidu.duer.superapp.service.map.MapCruiserEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import lg.MapControlEvent;
import lg.MapItemSelectEvent;
import mapui.StartNavigatorEvent;
import com.baidu.duer.superapp.service.map.bean.ResumeNavigatorEvent;
import route.CommuteSettingsChangeEvent;
import jg.LineEvent;
import jg.NavigationPoiEvent;

public class MapSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, so each class has at most one entry; putting a second info for a
     * class replaces the first rather than merging their method lists.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Three-argument method infos use priority 0 and are not sticky, and MAIN delivers on the
        // Android main thread. Each name must match a method on the class that takes exactly that
        // event type, or EventBus throws an EventBusException when the class registers.
        putIndex(new SimpleSubscriberInfo(CommuteCardCreator.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommuteSettingsChangeEvent", CommuteSettingsChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
        }));

        // LineEvent and NavigationPoiEvent use POSTING here, so the handler runs synchronously on
        // whatever thread posts. Priority 1 places it ahead of priority-0 subscribers to the same
        // event, such as MapModule's, when EventBus walks the subscriptions. Bike and Walk differ
        // from this entry only in taking LineEvent on MAIN at priority 0.
        putIndex(new SimpleSubscriberInfo(CarNavigatorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapControlEvent", MapControlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLineEvent", LineEvent.class, ThreadMode.POSTING, 1, false),
            new SubscriberMethodInfo("onNavigationPoiEvent", NavigationPoiEvent.class, ThreadMode.POSTING, 1, false),
        }));

        putIndex(new SimpleSubscriberInfo(BikeNavigatorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapControlEvent", MapControlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLineEvent", LineEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNavigationPoiEvent", NavigationPoiEvent.class, ThreadMode.POSTING, 1, false),
        }));

        // WatchMapActivity also subscribes to LocationQuery, so one post reaches both classes when
        // both are registered.
        putIndex(new SimpleSubscriberInfo(WatchLocationCardCreator.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWatchRefreshLocationEvent", LocationQuery.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MapLocationCard.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
        }));

        // This handler runs on the posting thread at priority 1, while MapModule takes the same
        // event on MAIN at priority 0.
        putIndex(new SimpleSubscriberInfo(BaseNavigatorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResumeNavigatorEvent", ResumeNavigatorEvent.class, ThreadMode.POSTING, 1, false),
        }));

        putIndex(new SimpleSubscriberInfo(FindTwsViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBTDeviceBatteryEvent", BatteryEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTwsVoiceStateChangedEvent", TwsVoiceStateChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WalkNavigatorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapControlEvent", MapControlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLineEvent", LineEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNavigationPoiEvent", NavigationPoiEvent.class, ThreadMode.POSTING, 1, false),
        }));

        putIndex(new SimpleSubscriberInfo(WatchMapTrailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWatchBatteryEvent", BatteryInfo.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MapActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapItemSelectEvent", MapItemSelectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStartNavigatorEvent", StartNavigatorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMapControlEvent", MapControlEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LocateModeSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFenceChangeEvent", OpenItemFlag.class, ThreadMode.MAIN),
        }));

        // MapModule is in this package, hence no import. It takes six event types, all on MAIN at
        // priority 0, and several of them are also handled by the navigator activities.
        putIndex(new SimpleSubscriberInfo(MapModule.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapCruiserEvent", MapCruiserEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLineEvent", LineEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNavigationPoiEvent", NavigationPoiEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onResumeNavigatorEvent", ResumeNavigatorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFinishProcessEvent", HideEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTwsActivatedChangedEvent", TwsActivatedChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WatchMapActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWatchRefreshLocationEvent", LocationQuery.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWatchBatteryEvent", BatteryInfo.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Writes straight into the shared map, replacing any entry for the same class. The static
     * block's calls all finish during class initialization, before getSubscriberInfo can be
     * reached.
     */
    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the stored info, or null for a class with no entry; both branches amount to
     * returning the lookup result. On null, EventBus finds that class's subscriber methods by
     * reflection instead.
     */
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
