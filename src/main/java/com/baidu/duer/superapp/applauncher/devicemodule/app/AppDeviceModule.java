/*
 * Receives the app directives of its namespace and routes them by directive name: TryLaunchApp and
 * LaunchApp go to launch handling, OpenSkillPage goes to the URL router, and any other name is
 * rejected. Launch handling turns the map and navigation names, and for TryLaunchApp one more
 * name, into EventBus events. Every other launch records the payload token in lastToken and then
 * calls each registered listener. sendLaunchAppFailed later reports that recorded token in a
 * LaunchAppFailed event, and AppState client-context requests get the launcher's app list with one
 * fixed package marked foreground or background.
 */
package com.baidu.duer.superapp.applauncher.devicemodule.app;

import android.text.TextUtils;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.applauncher.AppLauncher;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.AppInfo;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.AppStatePayload;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.LaunchAppFailedPayload;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.LaunchAppPayload;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.OpenSkillPagePayload;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.TryLaunchAppPayload;
import com.baidu.duer.superapp.service.map.MapCruiserEvent;

import com.baidu.duer.superapp.service.map.bean.ResumeNavigatorEvent;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import router.UrlRouter;
import logging.Logger2;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles the ai.evnonex.device_interface.app directives and reports the AppState client context.
 * Listeners do the generic launching.
 */
public class AppDeviceModule extends BaseDeviceModule {

    public static final String TAG = "AppDeviceModule";

    /**
     * Iteration in tryLaunchApp and launchApp runs over a snapshot of this list, so a listener
     * that adds or removes listeners during its callback does not disturb the current loop or get
     * a ConcurrentModificationException.
     */
    public final List<AppLaunchListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Stays null until the first launch that reaches the listeners; the map, navigation and
     * cruiser branches leave it unchanged, so it keeps the previous token there.
     */
    public String lastToken;

    public AppDeviceModule(IMessageSender messageSender) {
        super("ai.evnonex.device_interface.app", messageSender);
    }

    @Override
    public ClientContext clientContext() {
        Header header = new Header("ai.evnonex.device_interface.app", "AppState");
        // The payload is rebuilt on every call, so the reported foreground state reflects the
        // moment the context is requested.
        AppStatePayload payload = buildAppState();
        return new ClientContext(header, payload);
    }

    public final AppStatePayload buildAppState() {
        List<com.baidu.duer.superapp.applauncher.devicemodule.app.message.AppInfo> appInfos =
                AppLauncher.getInstance().getAppInfos();
        Logger2.d(TAG, "getState::AppList size::" + appInfos.size());
        for (AppInfo info : appInfos) {
            Logger2.d(TAG, "getState::AppName::" + info.getAppName());
            // The match ignores case, and the break means only the first matching entry gets a
            // state; all other entries keep whatever state AppLauncher gave them.
            if (info.getPackageName().equalsIgnoreCase("com.baidu.duer.superapp")) {
                boolean appForeground = ActivityLifecycleManager.getInstance().isAppForeground();
                info.setState(appForeground ? "FOREGROUND" : "BACKGROUND");
                break;
            }
        }
        return new AppStatePayload(appInfos);
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        // Each handled directive name, prefixed with getNameSpace(), is paired with the payload
        // class that handleDirective later casts the directive payload to.
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getNameSpace() + "TryLaunchApp", TryLaunchAppPayload.class);
        map.put(getNameSpace() + "LaunchApp", LaunchAppPayload.class);
        map.put(getNameSpace() + "OpenSkillPage", OpenSkillPagePayload.class);
        return map;
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.getName();
        Payload payload = directive.getPayload();
        if ("TryLaunchApp".equals(name)) {
            tryLaunchApp((TryLaunchAppPayload) payload);
        } else if ("LaunchApp".equals(name)) {
            launchApp((LaunchAppPayload) payload);
        } else if ("OpenSkillPage".equals(name)) {
            openSkillPage(((OpenSkillPagePayload) payload).getUrl());
        } else {
            // Any name other than the three above ends here, so a new directive must be added both
            // to this chain and to supportPayload.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                                               "launch app cannot handle the directive");
        }
    }

    public final void openSkillPage(String url) {
        // A null, empty, or URL without the substring open_local_page is only logged, and nothing
        // is opened.
        if (TextUtils.isEmpty(url) || !url.contains("open_local_page")) {
            Logger2.withTag(TAG).error(" openSkillPage:: url error");
            return;
        }
        UrlRouter.getInstance().open(url);
    }

    public void addListener(AppLaunchListener listener) {
        if (listener != null) {
            // Nulls are ignored but duplicates are not, so a listener added twice is called twice
            // for each launch.
            listeners.add(listener);
        }

    }

    public void removeListener(AppLaunchListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public final void tryLaunchApp(TryLaunchAppPayload payload) {
        if ("地图".equals(payload.getAppName()) || "导航".equals(payload.getAppName())) {
            // 地图和导航不走通用的启动流程
            EventBus.getDefault().post(new ResumeNavigatorEvent());
        } else if ("电子狗".equals(payload.getAppName())) { // 电子狗只发送巡航事件
            // Only tryLaunchApp has this branch; in launchApp the same name falls through to the
            // listeners and updates lastToken.
            EventBus.getDefault().post(new MapCruiserEvent(0));
        } else {
            // The token is stored before any listener runs, so a listener that calls
            // sendLaunchAppFailed from inside its callback reports this launch's token.
            lastToken = payload.getToken();
            for (AppLaunchListener listener : listeners) {
                listener.onTryLaunchApp(payload);
            }
        }
    }

    public final void launchApp(LaunchAppPayload payload) {
        if ("地图".equals(payload.getAppName()) || "导航".equals(payload.getAppName())) {
            // 地图和导航不走通用的启动流程
            EventBus.getDefault().post(new ResumeNavigatorEvent());
        } else {
            lastToken = payload.getToken();
            for (AppLaunchListener listener : listeners) {
                listener.onLaunchApp(payload);
            }
        }
    }

    /**
     * 发送启动失败的事件
     */
    public void sendLaunchAppFailed() {
        MessageIdHeader failedHeader = new MessageIdHeader("ai.evnonex.device_interface.app", "LaunchAppFailed");
        // The token is whichever generic launch ran last, or null if none has run since the module
        // was created.
        LaunchAppFailedPayload failedPayload = new LaunchAppFailedPayload(lastToken);
        Event event = new Event(failedHeader, failedPayload);
        messageSender.sendEvent(event, null);
    }

    @Override
    public void release() {
        // Only the listeners are dropped; lastToken keeps its last value.
        listeners.clear();
    }

    public interface AppLaunchListener {
        /**
         * 响应尝试启动应用的payload
         *
         * @param payload payload
         */
        void onTryLaunchApp(TryLaunchAppPayload payload);

        /**
         * 响应立即执行payload
         */
        void onLaunchApp(LaunchAppPayload payload);
    }
}
