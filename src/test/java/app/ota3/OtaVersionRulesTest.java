package app.ota3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The earphone upgrade page's version rules: which firmware is newer, and the reason shown for a failed step. */
@RunWith(RobolectricTestRunner.class)
public class OtaVersionRulesTest {

    @Test
    public void versionsCompareBySegmentAsNumbers() {
        assertEquals(1, OtaUtils.versionCompare("4.10.16", "4.9.16"));
        assertEquals(-1, OtaUtils.versionCompare("1.2.3.4", "1.2.3.5"));
        assertEquals(0, OtaUtils.versionCompare("1.2.3", "1.2.3"));
        // a three-part version stands below any four-part one (it is read as 0.x.y.z)
        assertEquals(-1, OtaUtils.versionCompare("9.9.9", "1.0.0.0"));
        assertEquals(1, OtaUtils.versionCompare("1.0.0.0", "9.9.9"));
    }

    @Test
    public void missingOrUnreadableVersions() {
        assertEquals(-1, OtaUtils.versionCompare("", "1.2.3"));
        assertEquals(1, OtaUtils.versionCompare("1.2.3", null));
        assertEquals(0, OtaUtils.versionCompare("1.2", "1.2.3"));
        assertEquals(-1, OtaUtils.versionCompare("1.x.3", "1.2.3"));
    }

    @Test
    public void newerOnlyWhenTheOfferedVersionIsHigher() {
        assertTrue(OtaUtils.isNewerVersion("1.2.3", "1.2.4"));
        assertFalse(OtaUtils.isNewerVersion("1.2.4", "1.2.4"));
        assertFalse(OtaUtils.isNewerVersion("1.2.4", "1.2.3"));
    }

    @Test
    public void leftRightVersionFailureWithoutABoundDeviceIsASingleEarConnection() {
        assertEquals("ota_failed_single_connected",
                OtaUtils.getOtaFailedReason(null, OtaStepStatus.OTA_STEP_CHECK_LEFT_RIGHT_VERSION));
        assertEquals("ota_failed_unknow",
                OtaUtils.getOtaFailedReasonBasic(OtaStepStatus.OTA_STEP_CHECK_LEFT_RIGHT_VERSION));
        assertEquals("ota_failed_transport", OtaUtils.getOtaFailedReason(null, OtaStepStatus.OTA_STEP_TRANSPORT_ING));
    }
}
