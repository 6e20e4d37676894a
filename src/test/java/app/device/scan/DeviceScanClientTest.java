package app.device.scan;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.event.DeviceChannelEvent;
import com.baidu.duer.superapp.device.tws.connect.TwsEarphoneFactory;

import java.util.ArrayList;
import java.util.List;

import app.bootstrap.UserServiceRegistrar;
import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The earphone scan of the connect screen, built as the screen builds it: every scan hit comes as the device
 * manager posts it, and a device the scan sees again is reported once.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanClientTest {

    private static DeviceChannelEvent hit(String mac) {
        return new DeviceChannelEvent("Pods", mac, Channel.RFCOMM, (byte) 1, (byte) 2);
    }

    @Test
    public void aDeviceSeenAgainIsReportedOnce() {
        HostApplication.install();
        new UserServiceRegistrar().register();
        DeviceScanClient scanner = new DeviceScanClient.Builder()
                .addFilter(TwsEarphoneFactory.INSTANCE.createForType("bluetooth_tws_2"))
                .build();
        List<String> found = new ArrayList<>();
        scanner.addListener(device -> found.add(device.getMacAddress()));
        try {
            EventBus.getDefault().post(hit("00:11:22:33:44:55"));
            EventBus.getDefault().post(hit("00:11:22:33:44:55"));
            EventBus.getDefault().post(hit("66:77:88:99:AA:BB"));
            assertEquals(List.of("00:11:22:33:44:55", "66:77:88:99:AA:BB"), found);
        } finally {
            scanner.release();
        }
    }
}
