package com.baidu.duer.superapp.mesh;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.flutter.channel.home.HomeChannel;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bootstrap.MeshServiceRegistrar;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import sydato.BridgeMessage;

/**
 * Bluetooth mesh: a control command from the Flutter home page ("setMeshState" on its home channel, handed to the
 * mesh service) goes to the light one at a time; the page is told "Succeeded" once the addressed node acknowledges with the expected opcode, "Failed" with
 * status 2 when no acknowledgement comes in time, and 4001/4002 for a command without token or of an unknown kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlMessageQueueTest {
    private final BlockingQueue<String> toPage = new LinkedBlockingQueue<>();
    private final BinaryMessenger flutter = new BinaryMessenger();
    private HomeChannel home;

    @Subscribe
    public void onBridgeMessage(BridgeMessage message) {
        if ("controlStatus".equals(message.getMethodName())) {
            toPage.add(String.valueOf(message.getData()));
        }
    }

    @Before
    public void setUp() {
        HostApplication.install();
        new MeshServiceRegistrar().register();   // as the application's start binds the mesh service
        home = new HomeChannel(flutter);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        home.onDetach();
        ControlMessageQueue.INSTANCE.clearMessages();
    }

    private JSONObject nextStatus() throws Exception {
        String status = toPage.poll(5, TimeUnit.SECONDS);
        return status == null ? null : new JSONObject(status);
    }

    /** The home page's call, as the Flutter engine delivers it. */
    private void setMeshState(String json) {
        final Object[] answer = {"none"};
        flutter.dispatch("com.baidu.FlutterHome", new MethodCall("setMeshState", json), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error " + code;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        assertEquals(null, answer[0]);
    }

    private static String turnOn(String token, String address, int timeoutMillis) {
        return "{\"token\":\"" + token + "\",\"address\":\"" + address + "\",\"attribute\":\"turnOnState\","
                + "\"attributeValue\":\"ON\",\"maxRetry\":1,\"sendTimeout\":" + timeoutMillis + "}";
    }

    @Test
    public void commandSucceedsWhenTheAddressedNodeAcknowledges() throws Exception {
        setMeshState(turnOn("t1", "C001", 3000));
        ControlMessageQueue.INSTANCE.onReceiveAck(0x8204, 0xC002, null);   // another node's answer
        ControlMessageQueue.INSTANCE.onReceiveAck(0x8204, 0xC001, null);

        JSONObject status = nextStatus();
        assertEquals(0, status.getInt("status"));
        assertEquals("t1", status.getJSONObject("data").getString("token"));
        assertEquals("BleMesh.SetStateSucceeded", status.getJSONObject("data").getString("eventType"));
        assertEquals(null, toPage.poll(3500, TimeUnit.MILLISECONDS));      // and no timeout follows
    }

    @Test
    public void unansweredOrMalformedCommandsFail() throws Exception {
        setMeshState(turnOn("t2", "C003", 200));
        JSONObject status = nextStatus();
        assertEquals(2, status.getInt("status"));
        assertEquals("BleMesh.SetStateFailed", status.getJSONObject("data").getString("eventType"));

        setMeshState(turnOn("", "C003", 200));
        assertEquals(4001, nextStatus().getInt("status"));
        setMeshState("{\"token\":\"t3\",\"address\":\"C003\",\"attribute\":\"volume\"}");
        assertEquals(4002, nextStatus().getInt("status"));
    }
}
