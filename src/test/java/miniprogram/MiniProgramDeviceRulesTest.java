package miniprogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.miniprogram.bean.MiniListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Hosted mini programs: which selected device is offered the mini-program service's notice (a speaker or a clock,
 * a display only to its owner, none once the service is authorised), and the key a device's mini-program token is
 * kept under (the serial number with the client id, for an earphone with its product id).
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramDeviceRulesTest {

    @Before
    public void setUp() {
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
        MiniProgramManager.INSTANCE.reset();
    }

    @After
    public void tearDown() {
        MiniProgramManager.INSTANCE.reset();
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
    }

    private static GeneralDevice general(String type, int owner) {
        DlpDevice dlp = new DlpDevice();
        dlp.setClientId("client-1");
        dlp.setCuid("sn-1");
        dlp.setIsOwner(owner);
        GeneralDevice device = new GeneralDevice();
        device.setType(type);
        device.setDlpDevice(dlp);
        return device;
    }

    private static boolean offered(BaseDevice device) {
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(device);
        return MiniProgramManager.INSTANCE.isDeviceSupported();
    }

    @Test
    public void speakersClocksAndOwnedDisplaysAreOfferedTheService() {
        assertTrue(offered(general("general_speak", 0)));
        assertTrue(offered(general("general_clock", 0)));
        assertTrue(offered(general("general_show", 1)));
        assertFalse(offered(general("general_show", 0)));
        assertFalse(offered(null));
    }

    @Test
    public void nothingIsOfferedOnceTheServiceIsAuthorised() {
        MiniListInfo.InfoItem service = new MiniListInfo.InfoItem();
        service.setAppid(MiniProgramManager.MINI_PROGRAM_APP_ID);
        service.setStatus(true);
        MiniProgramManager.INSTANCE.getMiniListInfos().put(MiniProgramManager.MINI_PROGRAM_APP_ID, service);
        assertFalse(offered(general("general_speak", 1)));
    }

    @Test
    public void aTokenIsKeptUnderTheSerialAndTheClientOrProduct() {
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(general("general_speak", 1));
        assertEquals("sn-1client-1", MiniProgramManager.INSTANCE.getDeviceKey());

        BaseDevice earphones = new BaseDevice();
        earphones.setType("bluetooth_dma");
        earphones.setSn("sn-2");
        earphones.setProductId("product-9");
        earphones.setClientId("client-2");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(earphones);
        assertEquals("sn-2product-9", MiniProgramManager.INSTANCE.getDeviceKey());
    }
}
