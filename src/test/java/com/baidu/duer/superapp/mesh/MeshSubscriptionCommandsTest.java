package com.baidu.duer.superapp.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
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

import no.nordicsemi.android.mesh.transport.StatusMessage;
import sydato.BridgeMessage;

/**
 * A light's group subscription set from the Flutter home page ("sendSubscriptionMessageData", its first group
 * address taken): the page hears "Succeeded" only when the light answers with a subscription status of 0, and
 * "Failed" (status 1) when the light refuses; a command without a group address sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshSubscriptionCommandsTest {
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

    private static Map<String, Object> subscribe(String token, Object groups, int timeoutMillis) {
        Map<String, Object> element = new HashMap<>();
        element.put("elementIndex", 1);
        element.put("modelIds", Arrays.asList("1000"));
        Map<String, Object> command = new HashMap<>();
        command.put("token", token);
        command.put("unicastAddress", "0010");
        command.put("subscriptionAddress", groups);
        command.put("elements", Arrays.asList(element));
        command.put("maxRetry", 1);
        command.put("sendTimeout", timeoutMillis);
        return command;
    }

    /** The home page's call, as the Flutter engine delivers it. */
    private void homePage(String method, Object arguments) {
        page.call(method, arguments);
    }

    /** The light's subscription status (opcode 0x801F) coming back from unicast address 0x0010. */
    private static void lightAnswers(int statusCode) {
        BluetoothMeshHelper.INSTANCE.handleControlResult(
                StatusMessage.parse(0x0010, 0x0001, 0x801F, new byte[]{(byte) statusCode}, false));
    }

    private JSONObject nextStatus() throws Exception {
        String status = toPage.poll(5, TimeUnit.SECONDS);
        return status == null ? null : new JSONObject(status);
    }

    @Test
    public void subscriptionSucceedsOnlyWhenTheLightAccepts() throws Exception {
        homePage("sendSubscriptionMessageData", subscribe("s1", Arrays.asList("C001", "C002"), 3000));
        lightAnswers(3);
        JSONObject refused = nextStatus();
        assertEquals(1, refused.getInt("status"));
        assertEquals("s1", refused.getJSONObject("data").getString("token"));
        assertEquals("BleMesh.UpdateSubscriptionFailed", refused.getJSONObject("data").getString("eventType"));

        homePage("sendSubscriptionMessageData", subscribe("s2", Arrays.asList("C001"), 3000));
        lightAnswers(0);
        JSONObject accepted = nextStatus();
        assertEquals(0, accepted.getInt("status"));
        assertEquals("BleMesh.UpdateSubscriptionSucceeded", accepted.getJSONObject("data").getString("eventType"));
    }

    @Test
    public void aCommandWithoutAGroupSendsNothing() throws Exception {
        homePage("sendSubscriptionMessageData", subscribe("s3", Arrays.asList(), 200));
        assertNull(toPage.poll(1500, TimeUnit.MILLISECONDS));   // not even a timeout
    }
}
