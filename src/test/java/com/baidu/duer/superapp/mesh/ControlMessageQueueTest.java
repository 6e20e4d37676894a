package com.baidu.duer.superapp.mesh;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sydato.BridgeMessage;

/**
 * Bluetooth mesh: a control command from the Flutter home page ("setMeshState" on its home channel, handed to the
 * mesh service) goes to the light one at a time; the page is told "Succeeded" once the addressed node acknowledges with the expected opcode, "Failed" with
 * status 2 when no acknowledgement comes in time, and 4001/4002 for a command without token or of an unknown kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlMessageQueueTest {
    private final BlockingQueue<String> toPage = new LinkedBlockingQueue<>();
    private FlutterHomePage page;

    @Subscribe
    public void onBridgeMessage(BridgeMessage message) {
        if ("controlStatus".equals(message.getMethodName())) {
            toPage.add(String.valueOf(message.getData()));
        }
    }

    @Before
    public void setUp() {
        page = FlutterHomePage.open(this);
    }

    @After
    public void tearDown() {
        page.close();
        ControlMessageQueue.INSTANCE.clearMessages();
    }

    private JSONObject nextStatus() throws Exception {
        String status = toPage.poll(5, TimeUnit.SECONDS);
        return status == null ? null : new JSONObject(status);
    }

    /** The home page's call, as the Flutter engine delivers it. */
    private void setMeshState(String json) {
        Object[] answer = page.call("setMeshState", json);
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
