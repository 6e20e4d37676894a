package com.baidu.duer.superapp.rtc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallService;
import com.obvovik.open.call.RtcCallStateInfo;
import com.obvovik.open.call.RtcCallStatusListener;
import com.obvovik.open.call.RtcReason;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The call states the RTC service reports, as the app's call manager reads them: a call with a device that has no
 * video (a speaker) turns away a second caller; the end of another call leaves the current one as it is; the
 * current call's end by the callee's refusal is marked rejected and ends the meeting; a mode change for another
 * call is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class CallStateRulesTest {
    private final List<String> requests = new ArrayList<>();
    private RtcCallStatusListener statusListener;

    @Before
    public void setUp() {
        HostApplication.install();
        RtcCallService service = (RtcCallService) Proxy.newProxyInstance(RtcCallService.class.getClassLoader(),
                new Class<?>[]{RtcCallService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addCallStatusListener")) {
                        statusListener = (RtcCallStatusListener) args[0];
                    } else if (method.getName().equals("rejectIncomingCall")) {
                        requests.add(method.getName() + " " + Arrays.toString(args));
                    }
                    return null;
                });
        RtcWrapper.instance.callManager.setRtcCallService(service);   // as the RTC start does
    }

    @After
    public void tearDown() {
        RtcMeetingManager.INSTANCE.finishMeeting(81);
        RtcMeetingManager.INSTANCE.updateCallRejected(null, null);
        ShadowLooper.idleMainLooper();
    }

    private static RtcCallIntent ring(int index, int callType) {
        RtcCallIntent call = new RtcCallIntent();
        call.callIndex = index;
        call.callType = callType;
        call.callMode = RtcCallMode.CallMode_AudioVideo;
        call.direction = RtcCallIntent.Direction.INCOMING;
        call.peerUri = new RtcUri("peer-" + index, "app");
        IncomingCallManager.INSTANCE.getIncomingCallListener().onIncomingCall(call);
        return call;
    }

    private void ended(int index, RtcReason reason, String userInfo) {
        RtcCallStateInfo state = new RtcCallStateInfo();
        state.callIndex = index;
        state.state = RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED;
        state.reason = reason;
        state.userInfo = userInfo;
        statusListener.onCallStatusChanged(state);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCallWithADeviceWithoutVideoTurnsAwayASecondCaller() {
        ring(81, 3);
        assertTrue(RtcMeetingManager.INSTANCE.isInVideoUnsupportedMeeting());
        ring(82, 0);
        assertEquals(Arrays.asList("rejectIncomingCall [82, ]"), requests);
    }

    @Test
    public void anotherCallsEndOrModeLeavesTheCurrentCall() {
        ring(81, 0);
        ended(99, RtcReason.PEER_NOT_FOUND, null);
        RtcMeetingManager.INSTANCE.updateMeetingCallMode(99, RtcCallMode.CallMode_AudioOnly);
        assertTrue(RtcMeetingManager.INSTANCE.isInAttendedMeetingCall(81));
        assertFalse(RtcMeetingManager.INSTANCE.getCallRejected());
        assertEquals(RtcCallMode.CallMode_AudioVideo, RtcMeetingManager.INSTANCE.getMeetingCallMode(81));
    }

    @Test
    public void theCurrentCallRefusedByTheCalleeIsMarkedRejectedAndEndsTheMeeting() {
        ring(81, 0);
        ended(81, RtcReason.STATUS_OK, "REJECT_CALL");
        assertTrue(RtcMeetingManager.INSTANCE.getCallRejected());
        assertFalse(RtcMeetingManager.INSTANCE.isInAttendedMeeting());
        assertNull(RtcMeetingManager.INSTANCE.getCurrentCallIntent());
    }
}
