package com.baidu.duer.superapp.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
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

import no.nordicsemi.android.mesh.transport.MeshMessage;
import no.nordicsemi.android.mesh.transport.StatusMessage;
import sydato.BridgeMessage;

/**
 * A vendor command from the Flutter home page ("sendMeshData": the page names the vendor opcode to send and the one
 * to expect back, each with the company id's four hex digits after it) waits for the light's vendor answer: the
 * page hears "Succeeded" once the addressed light answers with the expected vendor opcode (received, as the mesh
 * library hands it over, with its company id), and "Failed" on a timeout when only the light's own state reports
 * (vendor opcodes F8/F9) come, which go to the page as a state change instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshVendorAckTest {
    private static final int COMPANY_ON_THE_WIRE = 0x1C01;   // company 0x011C, little-endian after the opcode byte

    private final BlockingQueue<String> controlStatus = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> stateChanged = new LinkedBlockingQueue<>();
    private FlutterHomePage page;

    @Subscribe
    public void onBridgeMessage(BridgeMessage message) {
        if ("controlStatus".equals(message.getMethodName())) {
            controlStatus.add(String.valueOf(message.getData()));
        } else if ("stateChanged".equals(message.getMethodName())) {
            stateChanged.add(String.valueOf(message.getData()));
        }
    }

    /** The link to the mesh proxy, as the repository's connection state sets it once a proxy is connected. */
    private static void connectedToProxy(boolean connected) throws Exception {
        Field field = BluetoothMeshHelper.class.getDeclaredField("mIsConnectedToProxy");
        field.setAccessible(true);
        field.set(null, connected);
    }

    @Before
    public void setUp() throws Exception {
        page = FlutterHomePage.open(this);
        connectedToProxy(true);
    }

    @After
    public void tearDown() throws Exception {
        connectedToProxy(false);
        page.close();
        ControlMessageQueue.INSTANCE.clearMessages();
    }

    /** The home page's vendor command to the light at C001, as the Flutter engine delivers it. */
    private void sendMeshData(String token, String sendOpcode, String expectAckOpcode, int timeoutMillis) {
        String json = "{\"token\":\"" + token + "\",\"address\":\"C001\",\"maxRetry\":1,\"sendTimeout\":" + timeoutMillis
                + ",\"dataList\":[{\"sendOpcode\":\"" + sendOpcode + "\",\"data\":\"0102\",\"expectAckOpcode\":\""
                + expectAckOpcode + "\"}]}";
        page.call("sendMeshData", json);
    }

    /** A vendor message from the light at {@code src}, as the mesh library parses it and the helper's observer reads it. */
    private static void lightSends(int src, int vendorOpcode, byte[] parameters) {
        MeshMessage message = StatusMessage.parse(src, 0x0001, (vendorOpcode << 16) | COMPANY_ON_THE_WIRE, parameters, false);
        BluetoothMeshHelper.INSTANCE.ackNotifyStatus(message);
        BluetoothMeshHelper.INSTANCE.handleControlResult(message);
        BluetoothMeshHelper.INSTANCE.sendStateChangedEvent2H5(message);
    }

    private static JSONObject next(BlockingQueue<String> queue, long millis) throws Exception {
        String status = queue.poll(millis, TimeUnit.MILLISECONDS);
        return status == null ? null : new JSONObject(status);
    }

    @Test
    public void theVendorCommandSucceedsOnTheLightsVendorAck() throws Exception {
        sendMeshData("v1", "F61C01", "F71C01", 3000);
        lightSends(0xC002, 0xF7, new byte[]{1, 2});   // another light's answer
        lightSends(0xC001, 0xF7, new byte[]{1, 2});

        JSONObject status = next(controlStatus, 5000);
        assertEquals(0, status.getInt("status"));
        assertEquals("v1", status.getJSONObject("data").getString("token"));
        assertEquals("BleMesh.SendMeshDataSucceeded", status.getJSONObject("data").getString("eventType"));
        assertNull(next(controlStatus, 3500));   // and no timeout follows
    }

    @Test
    public void theLightsOwnReportIsAStateChangeNotAnAck() throws Exception {
        sendMeshData("v2", "F61C01", "F71C01", 300);
        lightSends(0xC001, 0xF8, new byte[]{5, 0x34, 0x12});

        JSONObject state = next(stateChanged, 5000).getJSONArray("states").getJSONObject(0);
        assertEquals("c001", state.getString("unicastAddress"));
        assertEquals("rawData", state.getString("attribute"));
        JSONObject status = next(controlStatus, 5000);
        assertEquals(2, status.getInt("status"));
        assertEquals("BleMesh.SendMeshDataFailed", status.getJSONObject("data").getString("eventType"));
    }
}
