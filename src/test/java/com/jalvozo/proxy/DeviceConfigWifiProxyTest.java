package com.jalvozo.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.ScanResult;
import android.os.Looper;

import com.facebook.react.bridge.ReadableMap;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A device Wi-Fi configuration that times out is reported to the page as a timeout, and the proxy is back at its
 * stop step, so the page's next scan for devices is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigWifiProxyTest {

    @Test
    public void timeoutReportsAndStopsTheConfiguration() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceConfigWifiProxy proxy = new DeviceConfigWifiProxy(app);   // as DeviceConfigWifiManager builds it
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = "jalvozo-A1234";
        hotspot.capabilities = "[ESS]";
        WifiApInfo device = WifiProxy.toWifiNetworkInfo(hotspot);
        List<ReadableMap> answers = new ArrayList<>();

        proxy.startConfigWifi("master", device, hotspot, device, "", 1000,
                args -> answers.add((ReadableMap) args[0]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));

        assertEquals(1, answers.size());
        assertTrue(answers.get(0).getBoolean("timeout"));
        assertEquals(DeviceConfigWifiProxy.ProxyStep.STEP_0_STOP, proxy.mProxyContext.step);
    }
}
