package com.baidu.duer.superapp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.request.NetworkConstants;

/**
 * Push: the push SDK's bind and unbind results, broadcast to the app's receiver. A bind tells the app server this
 * phone's push channel (with the phone's id and type) and keeps it; an unbind tells the server to drop that channel
 * and forgets the push user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        // On a phone the application context is the application itself, whose package decides the app type.
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.getInstance());
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestURI().getPath() + " " + body);
            byte[] answer = "{\"status\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The app server's address, switched as the debug environment page does.
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
        HostApplication.install();
    }

    private void fromPushSdk(Intent intent) {
        app.sendBroadcast(intent.setAction("com.baidu.android.pushservice.action.RECEIVE"));
        ShadowLooper.idleMainLooper();
    }

    private JSONObject nextRequest(String path) throws Exception {
        String request = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        assertEquals(path, request.substring(0, request.indexOf(' ')));
        return new JSONObject(request.substring(request.indexOf(' ') + 1));
    }

    @Test
    public void boundChannelIsRegisteredThenDroppedOnUnbind() throws Exception {
        fromPushSdk(new Intent().putExtra("method", "method_bind").putExtra("channel_id", "channel-42")
                .putExtra("user_id", "push-user").putExtra("app_id", "push-app"));

        JSONObject connect = nextRequest("/device_service/v1/connectToPushService");
        assertEquals("channel-42", connect.getString("channel_id"));
        assertEquals(3, connect.getInt("type"));
        assertEquals(android.os.Build.VERSION.RELEASE.split("\\.")[0], connect.getString("system_version"));
        assertEquals("push-user", PushManager2.getInstance().getUserId());
        assertEquals("channel-42", PushModule.pushTag);

        fromPushSdk(new Intent().putExtra("method", "method_unbind"));
        JSONObject disconnect = nextRequest("/device_service/v1/disconnectFromPushService");
        assertEquals("channel-42", disconnect.getString("channel_id"));
        assertEquals(connect.getString("cuid"), disconnect.getString("cuid"));
        assertNull(PushManager2.getInstance().getUserId());
        assertNull(PushManager2.getInstance().getAppId());
    }

    @Test
    public void aNotificationWithUnreadableContentIsDroppedAndAFailedBindKeepsNoChannel() throws Exception {
        fromPushSdk(new Intent().putExtra("method", "method_notification_arrived").putExtra("title", "title")
                .putExtra("description", "description").putExtra("custom_content", "{\"openType\":"));

        PushModule.pushTag = null;
        fromPushSdk(new Intent().putExtra("method", "method_bind").putExtra("error_msg", 10002)
                .putExtra("channel_id", "channel-7").putExtra("user_id", "push-user").putExtra("app_id", "push-app"));
        assertNull(PushModule.pushTag);
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));
    }
}
