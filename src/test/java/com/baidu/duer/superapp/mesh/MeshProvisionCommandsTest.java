package com.baidu.duer.superapp.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseWebFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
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
 * details) starts provisioning it (a tiny-mesh light gets the first provisioning step), and the web page's
 * proxy query by the user's id answers whether the mesh proxy is enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshProvisionCommandsTest {
    private final List<String> progress = new ArrayList<>();
    private FlutterHomePage page;

    @Subscribe
    public void onBridgeMessage(BridgeMessage message) {
        if ("provisionDeviceProgress".equals(message.getMethodName())) {
            progress.add(String.valueOf(message.getData()));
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
