package app.welvono;

import static org.junit.Assert.assertEquals;

import com.obvovik.call.R;
import com.obvovik.open.call.RtcReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tip the home-watch card shows when its call ends in an error: the device's own reason (userInfo) wins over the
 * call's reason whatever its case; a privacy refusal is told to the display's owner and to a member differently;
 * anything unknown is a plain connect failure.
 */
@RunWith(RobolectricTestRunner.class)
public class WelvoNoTipTest {

    @Test
    public void theDevicesOwnReasonWinsOverTheCallsReason() {
        assertEquals(R.string.calling_camera_busy, WelvoNoHelperKt.getTipStringRes(RtcReason.PEER_NOT_FOUND, "camera_busy", false));
        assertEquals(R.string.show_home_see_device_offline,
                WelvoNoHelperKt.getTipStringRes(RtcReason.PEER_NOT_FOUND, "", false));
    }

    @Test
    public void aPrivacyRefusalIsToldToTheOwnerAndToAMemberDifferently() {
        assertEquals(R.string.nemo_no_privacy_permission_tip, WelvoNoHelperKt.getTipStringRes(RtcReason.STATUS_OK, "AUTHENTICATION_ERROR", true));
        assertEquals(R.string.number_no_privacy_permission_tip, WelvoNoHelperKt.getTipStringRes(RtcReason.STATUS_OK, "AUTHENTICATION_ERROR", false));
    }

    @Test
    public void anUnknownReasonIsAConnectFailure() {
        assertEquals(R.string.device_state_connect_failed, WelvoNoHelperKt.getTipStringRes(RtcReason.STATUS_OK, "SOMETHING_NEW", true));
        assertEquals(R.string.device_state_connect_failed, WelvoNoHelperKt.getTipStringRes(RtcReason.TIMEOUT, null, true));
    }
}
