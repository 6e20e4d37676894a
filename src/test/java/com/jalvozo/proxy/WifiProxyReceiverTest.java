package com.jalvozo.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Switching the phone to a device's hotspot waits for the "Wi-Fi network usable" broadcast: once the phone is on
 * the hotspot, that broadcast leads (2 s later) to the switch being reported done to the caller; a "connected"
 * broadcast alone does not.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiProxyReceiverTest {

    @Test
    public void networkUsableBroadcastEndsTheSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiProxy proxy = new WifiProxy(app);   // as the device set-up's Wi-Fi switch builds it
        try {
            List<Boolean> results = new ArrayList<>();
            ScanResult hotspot = new ScanResult();
            hotspot.SSID = "jalvozo-A1234";
            hotspot.capabilities = "[ESS]";
            proxy.connectToWifi(hotspot, "", results::add);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(WifiProxy.WifiProxyState.STATE_SWITCH_TO_WIFI, proxy.mProxyState.state);

            WifiInfo onHotspot = ShadowWifiInfo.newInstance();
            shadowOf(onHotspot).setSSID("jalvozo-A1234");
            shadowOf(wifi).setConnectionInfo(onHotspot);
            app.sendBroadcast(new Intent("ACTION_wifi_network_connect"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(List.of(), results);

            app.sendBroadcast(new Intent("ACTION_wifi_network_enable"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(List.of(), results);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(List.of(true), results);
            assertEquals(WifiProxy.WifiProxyState.STATE_IDLE, proxy.mProxyState.state);
        } finally {
            proxy.destroy();
        }
    }
}
