/*
 * Gives EventBus a prebuilt table from subscriber class to its handler methods, so registration
 * can skip scanning classes for annotations. A static block fills one map once when the class
 * loads. EventBus then calls getSubscriberInfo for each class it registers, and walks superclasses
 * too, because every entry turns superclass checking on. Each entry names a method, its event type
 * and the thread that delivers it.
 */
package com.baidu.duer.superapp.core;

import music.MiniPlayerEvent;

import app.dialog.DialogManager;

import app.evnonex.DuerSdkManager;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.event.NameEvent;
import com.baidu.duer.superapp.core.event.TextStatusEvent;
import com.baidu.duer.superapp.core.event.TokenEvent;
import com.baidu.duer.superapp.core.event.WebScenesRefreshEvent;
import com.baidu.duer.superapp.core.fragment.card.CommonMultiTabCardListFragment;
import com.baidu.duer.superapp.core.fragment.card.CommonThirdPartyCardListFragment;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;

import sydato.BridgeMessage;

import home.list.MiniPlayerListContainer;

import app.notify.NotificationEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import watch.BtStateEvent;

import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

public class SubscriberRegistry implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, written only during static initialisation and only read after
     * that; a second entry for the same class would replace the first.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO = new HashMap<>();

    static {

        // Method names are plain strings, so each must match a one-argument method declared on the
        // listed class that takes the listed event type. EventBus resolves them by reflection when
        // the class registers and throws an EventBusException if one is missing, so renaming a
        // handler needs the same edit here.
        register(new SimpleSubscriberInfo(CommonThirdPartyCardListFragment.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onThirdPartyAccountChangedEvent", NameEvent.class, ThreadMode.MAIN),
        }));

        // The five-argument form sets priority 0 and sticky true, so on registration the activity
        // at once receives the latest TextStatusEvent posted with postSticky, not only later ones.
        register(new SimpleSubscriberInfo(CommonWebActivity.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onDeviceConnectBarEvent", TextStatusEvent.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onWebRefreshEvent", WebScenesRefreshEvent.class, ThreadMode.MAIN),
                }));

        // BACKGROUND runs the handler on the posting thread when that is not the main thread, and
        // otherwise on EventBus's background thread, so the handler must not touch views.
        register(new SimpleSubscriberInfo(BtStateEvent.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onNotificationArrivedEvent", NotificationEvent.class, ThreadMode.BACKGROUND),
                }));


        register(new SimpleSubscriberInfo(SuperAppModule2.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onBaiduLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
                }));

        // LogoutEvent is listed for several classes; each posted event reaches every registered
        // instance of each of them.
        register(new SimpleSubscriberInfo(DeviceConnectionManager.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
                }));

        register(new SimpleSubscriberInfo(DialogManager.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
                }));

        register(new SimpleSubscriberInfo(CommonMultiTabCardListFragment.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onMiniPlayerEvent", MiniPlayerEvent.class, ThreadMode.MAIN),
                }));

        register(new SimpleSubscriberInfo(MiniPlayerListContainer.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onMiniPlayerEvent", MiniPlayerEvent.class, ThreadMode.MAIN),
                }));

        register(new SimpleSubscriberInfo(DuerSdkManager.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onGetDumiInfoEvent", GetDumiInfoEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
                }));
        register(new SimpleSubscriberInfo(BaseWebFragment.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onSchemeActionEvent", TokenEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onBluetoothMeshCallH5Event", BridgeMessage.class, ThreadMode.MAIN),
                }));
    }

    /**
     * Takes the key from the info itself, so the key and its entry always agree.
     */
    private static void register(SubscriberInfo info) {
        SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns null for any class not in the map; EventBus then finds that class's subscriber
     * methods by reflection instead.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
