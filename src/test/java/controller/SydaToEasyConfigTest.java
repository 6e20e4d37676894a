package controller;

import static org.junit.Assert.assertEquals;

import app.devices.DeviceController;
import app.devices.SdkEntry;
import cn.com.broadlink.blletasync.DeviceConfigManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The IoT bridge's Wi-Fi configuration of a device: a configuration the SDK gives no result for (the SDK is not
 * started) fails with -3001 and leaves the next configuration free to start.
 */
@RunWith(RobolectricTestRunner.class)
public class SydaToEasyConfigTest {

    @Test
    public void aConfigWithoutAnSdkResultLeavesTheNextOneFree() throws Exception {
        DeviceController sdk = SdkEntry.controller;
        SdkEntry.controller = null;   // no SDK: its config call answers nothing
        DeviceConfigManager manager = DeviceConfigManager.getInstance();
        manager.stopConfigThread();   // no configuration running
        BlockingQueue<String> told = new LinkedBlockingQueue<>();
        String wifi = "{\"ssid\":\"home\",\"password\":\"secret\",\"timeout\":30}";
        try {
            SydaTo.getInstance().handleConfigCommand("EasyConfig", wifi, told::add);
            assertEquals(-3001, new JSONObject(told.poll(5, TimeUnit.SECONDS)).getInt("status"));
            Thread first = manager.configThread;
            if (first != null) {
                first.join(5000);
            }

            SydaTo.getInstance().handleConfigCommand("EasyConfig", wifi, told::add);
            assertEquals(-3001, new JSONObject(told.poll(5, TimeUnit.SECONDS)).getInt("status"));   // not -3008, busy
        } finally {
            manager.stopConfigThread();
            SdkEntry.controller = sdk;
        }
    }
}
