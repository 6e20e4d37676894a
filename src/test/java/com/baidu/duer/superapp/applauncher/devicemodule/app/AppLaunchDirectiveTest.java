package com.baidu.duer.superapp.applauncher.devicemodule.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.LaunchAppFailedPayload;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.LaunchAppPayload;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.TryLaunchAppPayload;
import com.baidu.duer.superapp.service.map.MapCruiserEvent;
import com.baidu.duer.superapp.service.map.bean.ResumeNavigatorEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The voice assistant's "open an app" directives: the map and navigation resume the app's own navigation, the
 * dashcam starts cruising, any other app goes to the launch listeners; a failed launch is reported with the token
 * of the last directive the listeners got.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchDirectiveTest {
    private final List<String> seen = new ArrayList<>();
    private AppDeviceModule module;

    @Subscribe
    public void onResumeNavigator(ResumeNavigatorEvent event) {
        seen.add("resume navigation");
    }

    @Subscribe
    public void onCruiser(MapCruiserEvent event) {
        seen.add("cruise " + event.type);
    }

    @Before
    public void setUp() {
        IMessageSender sender = (IMessageSender) Proxy.newProxyInstance(IMessageSender.class.getClassLoader(),
                new Class<?>[]{IMessageSender.class}, (proxy, method, args) -> {
                    if ("sendEvent".equals(method.getName()) && args.length == 2 && args[0] instanceof Event) {
                        Event event = (Event) args[0];
                        seen.add("sent " + event.getHeader().getName() + " "
                                + ((LaunchAppFailedPayload) event.getPayload()).getToken());
                    }
                    return null;
                });
        module = new AppDeviceModule(sender);
        module.addListener(new AppDeviceModule.AppLaunchListener() {
            @Override
            public void onTryLaunchApp(TryLaunchAppPayload payload) {
                seen.add("try " + payload.getAppName());
            }

            @Override
            public void onLaunchApp(LaunchAppPayload payload) {
                seen.add("launch " + payload.getAppName());
            }
        });
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static Directive directive(String name, Payload payload) {
        Directive directive = new Directive();
        directive.header = new Header("ai.evnonex.device_interface.app", name);
        directive.payload = payload;
        return directive;
    }

    private static TryLaunchAppPayload tryLaunch(String appName, String token) {
        TryLaunchAppPayload payload = new TryLaunchAppPayload();
        payload.setAppName(appName);
        payload.setToken(token);
        return payload;
    }

    @Test
    public void mapAndDashcamStayInTheAppAndOtherAppsGoToTheListeners() throws Exception {
        module.handleDirective(directive("TryLaunchApp", tryLaunch("网易云音乐", "t1")));
        module.handleDirective(directive("TryLaunchApp", tryLaunch("导航", "t2")));
        module.handleDirective(directive("TryLaunchApp", tryLaunch("电子狗", "t3")));

        assertEquals(List.of("try 网易云音乐", "resume navigation", "cruise 0"), seen);
    }

    @Test
    public void aFailedLaunchIsReportedWithTheLastTokenTheListenersGot() throws Exception {
        module.handleDirective(directive("TryLaunchApp", tryLaunch("网易云音乐", "t1")));
        module.handleDirective(directive("TryLaunchApp", tryLaunch("地图", "t2")));
        module.sendLaunchAppFailed();

        assertEquals("sent LaunchAppFailed t1", seen.get(seen.size() - 1));
    }

    @Test
    public void anUnknownDirectiveIsRefused() {
        assertThrows(HandleDirectiveException.class, () -> module.handleDirective(directive("CloseApp", new Payload())));
    }
}
