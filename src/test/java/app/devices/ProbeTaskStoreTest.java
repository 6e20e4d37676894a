package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.broadlink.blletasync.DeviceAddedListener;
import cn.com.broadlink.blletasync.DeviceConfigManager;
import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The IoT probe: a device found on the LAN is paired and kept in the device config manager's store, and each later
 * probe saves its fresh copy there (a device renamed on the LAN shows its new name, and the store sees it as just
 * seen, so its 15 s staleness prune keeps it); an answer that leaves a known device's address out still counts as a
 * sighting.
 */
@RunWith(RobolectricTestRunner.class)
public class ProbeTaskStoreTest {

    /** The LAN as the SDK's native layer reports it: one socket, under the name it has now. */
    private static final class Lan extends NetworkAPI {
        String name = "插座";
        String address = ",\"lanaddr\":\"192.168.1.20\"";

        @Override
        public String deviceProbe(String param) {
            return "{\"status\":0,\"list\":[{\"did\":\"did-1\",\"mac\":\"aa:bb\",\"pid\":\"pid-1\",\"name\":\"" + name
                    + "\"" + address + "}]}";
        }

        @Override
        public String dnaControl(String devInfo, String subDevInfo, String data, String desc) {
            return "{\"status\":0,\"data\":{\"id\":3,\"key\":\"k\"}}";   // the pairing's answer
        }
    }

    @Test
    public void eachProbeSavesTheDevicesFreshCopyInTheStore() {
        DeviceController controller = new DeviceController();
        Lan lan = new Lan();
        controller.network = lan;
        DeviceConfigManager manager = DeviceConfigManager.getInstance();
        controller.deviceListener = new DeviceAddedListener(manager);   // as the manager's scan start sets it

        new ProbeTask(controller, 0).run();
        BLDNADevice found = (BLDNADevice) DeviceConfigManager.getDevices(manager).get("did-1");
        assertEquals("插座", found.getName());

        found.setFreshStateTime(System.currentTimeMillis() - 20000);    // the first sighting is 20 s old
        lan.name = "客厅插座";
        new ProbeTask(controller, 0).run();
        DeviceConfigManager.pruneStaleDevices(manager);
        assertEquals("客厅插座", ((BLDNADevice) DeviceConfigManager.getDevices(manager).get("did-1")).getName());
    }

    @Test
    public void aKnownDeviceAnsweringWithoutItsAddressIsStillSeen() {
        DeviceController controller = new DeviceController();
        Lan lan = new Lan();
        controller.network = lan;
        new ProbeTask(controller, 0).run();
        BLDNADevice known = DeviceController.getDevices(controller).get("did-1");
        known.setFreshStateTime(0);

        lan.address = "";                       // this answer leaves the LAN address out
        new ProbeTask(controller, 0).run();      // must not throw: that ends the probe timer's thread
        assertTrue(known.getFreshStateTime() > 0);
    }
}
