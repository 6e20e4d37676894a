package com.baidu.duer.superapp.device.tws.connect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.baidu.duer.dma.channel.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.scan.DeviceFilter;
import app.device.scan.ScanDevice;

/**
 * The earphone scan of the connect screens keeps only devices of the earphone type picked: first-generation
 * earphones by their advertised name, later ones by the type and version bytes they advertise.
 */
@RunWith(RobolectricTestRunner.class)
public class TwsEarphoneFactoryTest {

    private static ScanDevice device(String name, int type, int version) {
        return new ScanDevice(name, "00:11:22:33:44:55", Channel.RFCOMM, (byte) type, (byte) version);
    }

    @Test
    public void scanKeepsOnlyTheChosenEarphoneType() {
        DeviceFilter firstGeneration = TwsEarphoneFactory.INSTANCE.createForType("bluetooth_tws");
        assertNotNull(firstGeneration.filter(device("XPods Pro", 0, 0)));
        assertNull(firstGeneration.filter(device("xpods", 0, 0)));

        DeviceFilter pro = TwsEarphoneFactory.INSTANCE.createForType("bluetooth_tws_2");
        assertNotNull(pro.filter(device("any", 1, 2)));
        assertNull(pro.filter(device("any", 1, 3)));

        assertNotNull(TwsEarphoneFactory.INSTANCE.createForType(null).filter(device("speaker", 9, 9)));
    }
}
