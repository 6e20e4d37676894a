/*
 * Builds a static table that tells greenrobot EventBus which methods of each listed subscriber
 * class receive which event types, so registration can skip scanning those classes reflectively.
 * The static block fills the shared map through putIndex once, when the class is first loaded, and
 * getSubscriberInfo only reads it afterwards. Each entry names a handler by string together with
 * its single event parameter type and a delivery thread. EventBus resolves that name against the
 * subscriber class at registration time.
 */
package com.baidu.duer.superapp.show;

import com.baidu.duer.superapp.rtc.event.RtcConnectionStateEvent;
import com.baidu.duer.superapp.rtc.event.RtcOauthStateEvent;
import com.baidu.duer.superapp.service.capture.UpdateCaptureModeEvent;
import com.baidu.duer.superapp.show.activity.WatchBindLoadingActivity;
import com.baidu.duer.superapp.show.card.welvono.ui.GoHomeAndSeeBaseCard;
import com.baidu.duer.superapp.show.card.welvono.ui.GoHomeAndSeeCard2;
import com.baidu.duer.superapp.show.card.welvono.viewmodel.WelvoNoCardViewModel;
import com.baidu.duer.superapp.show.fragment.PrivacyUpgradePufferGuideFragment;
import com.baidu.duer.superapp.show.fragment.ShowHomeFragment;
import com.baidu.duer.superapp.show.remotecontrol.ui.RemoteControlBaseActivity;
import com.baidu.duer.superapp.show.remotecontrol.ui.RemoteControlPortraitActivity;
import com.baidu.duer.superapp.show.remotecontrol.ui.RemoteNewControllingActivity;
import com.baidu.duer.superapp.show.viewmodel.GoHomeAndSeeViewModel;

import app.notify.NotificationClickEvent;

import show.cards.FunctionGuideCardCreator;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import app.config8.IntResult;
import app.config8.StringHolder;

import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.dcs.DcsReadyEvent;
import app.notify.NemoCallTypeUnReadDataEvent;
import events.PrivacyUsingTipsClickRemoteControlEvent;
import user.profile.UserProfile;
import com.baidu.duer.superapp.service.network.NetworkConnectedEvent;
import com.baidu.duer.superapp.service.network.NetworkDisconnectedEvent;
import events.NetdiskStateEvent;
import authorize.AuthorizeEvent;
import app.prefs2.CaptureVideoChangedEvent;
import config.event.MyProfileChangeEvent;
import config.event.ObserverLoadingStateEvent;
import config.event.ObserverChangeToCallEvent;
import events.UsingTipsClickEvent;
import events.UsingTipsClickAltEvent;
import events.HomeSeeShowDialogEvent;
import events.PrivacyUsingTipsClickCaptureEvent;
import messageapi.MissedCallMessageChangeEvent;
import app.config8.RefreshOptions;
import app.config8.UnicomBindUpdateEvent;
import app.config8.RemoteControlLandscapeAcBackEvent;
import app.config8.EduPadRemoteControlLandscapeEvent;
import app.config8.IntHolder;
import com.baidu.duer.superapp.xiaoyu.puffer1cunicom.UnicomBindCard;
import com.baidu.duer.superapp.xiaoyu.puffer1cunicom.UnicomDeviceHelper;
import show.cards.NetdiskGuideCard;

/**
 * EventBus calls the single lookup method below once per class it inspects when it builds a
 * subscriber's handler list from an index.
 */
public class ShowSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact subscriber class, so a subclass of an indexed class has no entry of its own
     * unless it is listed separately.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must exist before the putIndex calls below, since putIndex writes straight into this
        // map.
        SUBSCRIBER_INDEX = new HashMap<>();

        // Handler names are resolved with getDeclaredMethod on this exact class, using the name
        // and event type. Renaming a handler, or changing its parameter type, makes registration
        // throw an EventBusException. That holds for a method literally named
        // NetworkConnectedEvent, and for onUserNameChangedEvent, whose event is any posted
        // UserProfile object.
        putIndex(new SimpleSubscriberInfo(ShowModule.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBaiduLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotificationClickEvent", NotificationClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("NetworkConnectedEvent", NetworkConnectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRtcOauthStateEvent", RtcOauthStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBaiduLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetDumiInfoEvent", GetDumiInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDcsReadyEvent", DcsReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNemoCallTypeUnReadDataEvent", NemoCallTypeUnReadDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPrivacyUsingTipsClickRemoteControlEvent", PrivacyUsingTipsClickRemoteControlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserNameChangedEvent", UserProfile.class, ThreadMode.MAIN),
        }));

        // The two extra arguments mean priority 0 and sticky true. When this fragment registers,
        // EventBus immediately hands it the most recent IntHolder sent with postSticky, if any, as
        // well as later posts.
        putIndex(new SimpleSubscriberInfo(PrivacyUpgradePufferGuideFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoHomeAndSeeCardAttachedEvent", IntHolder.class, ThreadMode.MAIN, 0, true),
        }));

        // The true flag lets EventBus keep walking to the superclass and query this index for it
        // as well. Entries with three arguments default to priority 0 and non-sticky delivery.
        putIndex(new SimpleSubscriberInfo(ShowHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshShowHomeEvent", RefreshOptions.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(UnicomBindCard.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUnicomBindUpdateEvent", UnicomBindUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(NetdiskGuideCard.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetdiskStateEvent", NetdiskStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WatchBindLoadingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorizeEvent", AuthorizeEvent.class, ThreadMode.MAIN),
        }));

        // ThreadMode.MAIN runs each handler on the Android main thread. A post from a background
        // thread is queued to the main looper rather than run on the posting thread.
        putIndex(new SimpleSubscriberInfo(RemoteControlBaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRemoteControlStatusChangeEvent", IntResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetworkDisconnectedEvent", NetworkDisconnectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetworkConnectedEvent", NetworkConnectedEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers here are plain main-thread subscribers, so they only see capture events
        // posted after this view model registers.
        putIndex(new SimpleSubscriberInfo(GoHomeAndSeeViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateCaptureModeEvent", UpdateCaptureModeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCaptureVideoChangedEvent", CaptureVideoChangedEvent.class, ThreadMode.MAIN),
        }));

        // RtcConnectionStateEvent is also subscribed by GoHomeAndSeeBaseCard and
        // WelvoNoCardViewModel. One post reaches every registered instance of all three classes,
        // but only GoHomeAndSeeBaseCard's entry is sticky.
        putIndex(new SimpleSubscriberInfo(UnicomDeviceHelper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRtcConnectionStateEvent", RtcConnectionStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FunctionGuideCardCreator.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMyProfileChangeEvent", MyProfileChangeEvent.class, ThreadMode.MAIN),
        }));

        // StringHolder, like IntResult in the base activity's entry, is a general wrapper type.
        // Any post of that type reaches these handlers, whatever the wrapped value was meant for.
        putIndex(new SimpleSubscriberInfo(RemoteControlPortraitActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRemoteControlLandscapeAcBackEvent", RemoteControlLandscapeAcBackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemoteControlStatusTipsEvent", StringHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEduPadRemoteControlLandscapeEvent", EduPadRemoteControlLandscapeEvent.class, ThreadMode.MAIN),
        }));

        // The portrait activity lists the same EduPadRemoteControlLandscapeEvent handler, so while
        // both activities are registered, one post calls both.
        putIndex(new SimpleSubscriberInfo(RemoteNewControllingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEduPadRemoteControlLandscapeEvent", EduPadRemoteControlLandscapeEvent.class, ThreadMode.MAIN),
        }));

        // Sticky with priority 0, so a card that registers late still receives the last
        // RtcConnectionStateEvent posted with postSticky.
        putIndex(new SimpleSubscriberInfo(GoHomeAndSeeBaseCard.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRtcConnectionStateEvent", RtcConnectionStateEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // onUsingTipsClickEvent appears twice because the two overloads differ only in parameter
        // type. Posting a UsingTipsClickEvent calls the first overload, and posting a
        // UsingTipsClickAltEvent calls the second.
        putIndex(new SimpleSubscriberInfo(WelvoNoCardViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onObserverLoadingStateEvent", ObserverLoadingStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onObserverChangeToCallEvent", ObserverChangeToCallEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRtcConnectionStateEvent", RtcConnectionStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUsingTipsClickEvent", UsingTipsClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUsingTipsClickEvent", UsingTipsClickAltEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWelvoNoShowDialogEvent", HomeSeeShowDialogEvent.class, ThreadMode.MAIN),
        }));

        // Last entry of the table; handlers for any further subscriber classes need their own
        // putIndex call inside this static block.
        putIndex(new SimpleSubscriberInfo(GoHomeAndSeeCard2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPrivacyUsingTipsClickCaptureEvent", PrivacyUsingTipsClickCaptureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMissedCallMessageChangeEvent", MissedCallMessageChangeEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap put replaces any earlier entry for the same class. All of one class's handlers must
     * therefore go into a single SimpleSubscriberInfo, or the earlier ones are lost.
     */
    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for the registering class and again for each superclass it moves on to,
     * because every entry here sets the superclass flag.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class missing from the map yields null. EventBus then falls back to reflection for
        // that class instead of failing.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
