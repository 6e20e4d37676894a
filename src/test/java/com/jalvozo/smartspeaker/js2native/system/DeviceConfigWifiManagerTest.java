package com.jalvozo.smartspeaker.js2native.system;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page that configures a device onto an open Wi-Fi (no password needed, none given) gets its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigWifiManagerTest {

    @Test
    public void openWifiWithoutPasswordIsAnswered() {
        DeviceConfigWifiManager manager =
                new DeviceConfigWifiManager(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        manager.startConfigWifi();
        List<Object[]> answers = new ArrayList<>();

        manager.startConfigWifiToDevice("uin", "jalvozo-A1234", "Home", false, null, 60, answers::add);

        assertEquals(1, answers.size());
    }
}
