package com.baidu.duer.superapp.rtc.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.baidu.android.skeleton.service.ServiceRegistry;

import app.bootstrap.ContactsServiceRegistrar;
import app.bootstrap.PushServiceRegistrar;
import app.request.NetworkConstants;
import pushapi.CallSwitchService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An incoming video call while the app is in the background: the call page's notification names the caller. A
 * caller that is neither a contact nor a device the gateway knows is named by the call's own peer name.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallNotificationTest {
    private HttpServer server;
    private String pushService;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
        new ContactsServiceRegistrar().register();   // the contacts and the push service, as the start binds them
        pushService = ServiceRegistry.getInstance().getServiceClassName(CallSwitchService.class);
        new PushServiceRegistrar().register();
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setImportance(NotificationManager.IMPORTANCE_DEFAULT);   // the app's notifications are on
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {                 // the gateway knows no device of that uid
            exchange.getRequestBody().readAllBytes();
            byte[] answer = "{\"status\":0,\"data\":{\"resources\":[]}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.gateway = "http://127.0.0.1:" + server.getAddress().getPort() + "/appserver/gateway/app/v1";
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.gateway = NetworkConstants.DEFAULT_GATEWAY;
        NetworkConstants.refresh();
        ServiceRegistry.getInstance().register(CallSwitchService.class, pushService == null ? "" : pushService);
        RtcMeetingManager.INSTANCE.finishMeeting(31);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anUnknownCallerIsNotifiedUnderTheCallsPeerName() throws Exception {
        RtcCallIntent call = new RtcCallIntent();
        call.callIndex = 31;
        call.callMode = RtcCallMode.CallMode_AudioVideo;
        call.direction = RtcCallIntent.Direction.INCOMING;
        call.peerUri = new RtcUri("stranger-app-1", "app");
        call.peerName = "Grandma";
        IncomingCallManager.INSTANCE.getIncomingCallListener().onIncomingCall(call);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int wait = 0; wait < 100 && shadowOf(manager).getAllNotifications().isEmpty(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Grandma" + RuntimeEnvironment.getApplication().getString(com.obvovik.call.R.string.incoming_call),
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
