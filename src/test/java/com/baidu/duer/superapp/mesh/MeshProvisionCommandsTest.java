package com.baidu.duer.superapp.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseWebFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sydato.BridgeMessage;
import sydato.MeshDeviceController;

/**
 * The mesh service's two queries as the pages ask them: "provisionDevice" from the Flutter home page (a device's
 * details) starts provisioning it (a tiny-mesh light gets the first provisioning step; a light that fails or does not
 * answer in time ends the provisioning with each light's status), and the web page's
 * proxy query by the user's id answers whether the mesh proxy is enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshProvisionCommandsTest {
    private final List<String> progress = new ArrayList<>();
    private final List<String> lightResults = new ArrayList<>();
    private final List<String> finished = new ArrayList<>();
    private FlutterHomePage page;

    @Subscribe
    public void onBridgeMessage(BridgeMessage message) {
        if ("provisionDeviceProgress".equals(message.getMethodName())) {
            progress.add(String.valueOf(message.getData()));
        } else if ("provisionDeviceFinishedFlutterOnly".equals(message.getMethodName())) {
            lightResults.add(String.valueOf(message.getData()));
        } else if ("provisionDeviceFinished".equals(message.getMethodName())) {
            finished.add(String.valueOf(message.getData()));
        }
    }

    @Before
    public void setUp() {
        page = FlutterHomePage.open(this);
    }

    @After
    public void tearDown() {
        page.close();
        BluetoothMeshHelper.INSTANCE.cleanProvisionInfo();
    }

    @Test
    public void provisioningATinyMeshLightStartsItsFirstStep() throws Exception {
        String light = "{\"token\":\"p1\",\"messageType\":1,\"randomA\":\"0102\",\"randomB\":\"0304\",\"timeoutInSeconds\":30,"
                + "\"devices\":[{\"mac\":\"AABBCCDDEEFF\",\"uuid\":\"u-1\",\"unicastAddress\":\"0011\"}]}";
        Object[] answer = page.call("provisionDevice", light);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, progress.size());
        assertEquals(1, new JSONObject(progress.get(0)).getInt("finishState"));
        assertFalse(String.valueOf(answer[0]).contains("enabled"));
    }

    @Test
    public void provisioningTwoTinyMeshLightsEndsWhenOneFailsAndTheOtherNeverAnswers() throws Exception {
        String lights = "{\"token\":\"p2\",\"messageType\":1,\"randomA\":\"0102\",\"randomB\":\"0304\",\"timeoutInSeconds\":30,"
                + "\"devices\":[{\"mac\":\"EEFF\",\"uuid\":\"u-1\",\"unicastAddress\":\"0011\","
                + "\"speakerConfirmation\":\"0102030405060708090A0B0C0D0E0F10\"},"
                + "{\"mac\":\"EE11\",\"uuid\":\"u-2\",\"unicastAddress\":\"0012\"}]}";
        page.call("provisionDevice", lights);
        // the first light answers step one with another confirmation than the page gave for it
        byte[] stepOneAnswer = new byte[23];
        stepOneAnswer[0] = (byte) 0xE1;
        TinyMeshProvisioner.INSTANCE.onReceiveData(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF"), stepOneAnswer);
        assertEquals(1, lightResults.size());
        assertEquals("fail", new JSONObject(lightResults.get(0)).getJSONObject("device").getString("status"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, finished.size());
        JSONArray devices = new JSONObject(finished.get(0)).getJSONArray("devices");
        assertEquals("fail", devices.getJSONObject(0).getString("status"));
        assertEquals("timeout", devices.getJSONObject(1).getString("status"));
    }

    @Test
    public void theWebPagesProvisionCallIsAnsweredOnce() {
        List<Object> answers = new ArrayList<>();
        new BaseWebFragment().dispatchJsCall("provisionDevice", "{\"uuid\":\"u-1\"}", answers::add);
        assertEquals(1, answers.size());
    }

    @Test
    public void theProxyQueryByUserIdAnswersWhetherTheProxyIsEnabled() throws Exception {
        MeshDeviceController mesh = Skeleton.getInstance().generateServiceInstance(MeshDeviceController.class);
        JSONObject answer = new JSONObject(mesh.findDevice("12345"));   // as the web page asks with the user's id
        assertEquals(0, answer.getInt("status"));
        assertFalse(answer.getJSONObject("data").getBoolean("enabled"));
    }
}
