package vulture.module.call;

import static org.junit.Assert.assertNull;

import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A call whose index the SDK replaced (3037) connects and ends under its new index: no call is
 * left going on, so the next incoming call rings.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSessionManagerTest {

    @Test
    public void aCallMovedToANewIndexEndsWithNoCallGoingOn() {
        CallSessionManager sessions = new CallSessionManager();
        sessions.createCallSession(1, CallMode.CallMode_AudioVideo, false);

        sessions.updateCallIndex(2, 1);
        sessions.updateCallState(2, "meeting", CallState.CALL_STATE_CONNECTED);
        sessions.updateCallState(2, "meeting", CallState.CALL_STATE_DISCONNECTED);

        assertNull(sessions.getOnGoingSession());
    }
}
