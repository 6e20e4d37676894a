/*
 * Gives EventBus a prebuilt table of subscriber methods, so registration can look handlers up by
 * class instead of scanning annotations by reflection. A static block fills the map once at class
 * load, with one SimpleSubscriberInfo per subscriber class, and getSubscriberInfo answers EventBus
 * lookups from it. Each entry names a handler method, its event type and ThreadMode.MAIN, and it
 * must match the real @Subscribe method exactly, as the SpeakerActivity entry mirrors
 * onFinishEvent.
 */
package com.baidu.smartspeaker.xiaoduspeaker;

import app.state.AudioUploadStatus;
import state.DeviceModifyEvent;
import app.state.TabState;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

import iqiyi.IqiyiBindEvent;
import iqiyi.IqiyiLoginEvent;

import app.models.Flag;
import app.models.LabelHolder;
import app.models.EmptyModel;
import app.models.TitleHolder;
import models.ShowHabitDialogEvent;
import app.models.HabitSetEvent;
import app.models.RefreshFeedTabEvent;
import app.models.ScheduleRule;
import app.models.GuidanceClickEvent;
import com.baidu.duer.superapp.core.event.ReloadEvent;

import notify.UpdateSpeakerDeviceListEvent;

import com.baidu.smartspeaker.xiaoduspeaker.bean.FinishActivityEvent;
import com.baidu.smartspeaker.xiaoduspeaker.card.priroren.ui.PriroRenCard;
import com.baidu.smartspeaker.xiaoduspeaker.fragment.SpeakerFeedTabListFragment;
import com.baidu.smartspeaker.xiaoduspeaker.fragment.SpeakerHomeFragment;
import com.baidu.smartspeaker.xiaoduspeaker.fragment.SpeakerIqiyiTabListFragment;

import java.util.HashMap;
import java.util.Map;

import com.baidu.duer.superapp.service.network.NetworkConnectedEvent;

import org.greenrobot.eventbus.ThreadMode;

import com.baidu.duer.superapp.service.user.LogoutEvent;

public class SpeakerSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class and filled only in the static initializer. The JVM finishes that
     * initializer before any use of the class, and the map is only read afterwards.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus go on up to the superclass after using this entry.
        putSubscriberInfo(new SimpleSubscriberInfo(SpeakerActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFinishEvent", FinishActivityEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SpeakerIqiyiTabListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onIqiyiLoginEvent", IqiyiLoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onIqiyiBindEvent", IqiyiBindEvent.class, ThreadMode.MAIN),
        }));

        // SpeakerManager registers five handlers. Its onSpeakerSelectedEvent listens for Flag
        // events, so a handler's name need not match its event type.
        putSubscriberInfo(new SimpleSubscriberInfo(SpeakerManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSpeakerSelectedEvent", Flag.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSpeakerChatEvent", EmptyModel.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeviceModifyEvent", DeviceModifyEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateSpeakerDeviceListEvent", UpdateSpeakerDeviceListEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SpeakerFeedTabListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRefreshFeedTabEvent", RefreshFeedTabEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onShowAlarmDialogEvent", TitleHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onShowHabitDialogEvent", ShowHabitDialogEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSetAlarmResultFromH5Event", ScheduleRule.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSetUserGuidanceFeedCacheEvent", GuidanceClickEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserGuidanceFeedResultEvent", LabelHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserGuidanceFeedSetHabitEvent", HabitSetEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNetworkConnectedEvent", NetworkConnectedEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SpeakerHomeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReloadSpeakerHomeEvent", ReloadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handlePriroRenEvent", TabState.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(PriroRenCard.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("openAndPopupWindowsRefresh", AudioUploadStatus.class, ThreadMode.MAIN),
        }));
    }

    /**
     * A second entry for the same class replaces the first, since the map key is the subscriber
     * class.
     */
    public static void putSubscriberInfo(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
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
