package com.baidu.duer.superapp.core.network;

import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.device.model.DmaDevice;

import app.bootstrap.DeviceProviderRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every app request's user agent carries the connected earphone's firmware version, which the DMA service (bound
 * by the device module's registrar) reads from the earphone the device list holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRequestFirmwareTest {

    @Test
    public void userAgentCarriesTheEarphoneFirmware() {
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();   // as DeviceModule.onInject does
        DmaDevice earbuds = new DmaDevice();
        earbuds.setDmaFirmwareVersion("2.1.7");       // as the runtime copies it from the connected device
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(earbuds);
        try {
            String userAgent = new CommonRequest<>(String.class, "/device/list", null).getHeaders().get("User-Agent");
            assertTrue(userAgent, userAgent.contains(" firmware/2.1.7 "));
        } finally {
            DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        }
    }
}
