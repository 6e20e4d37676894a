package com.baidu.duer.superapp.rtc.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.rtc.service.IncomingCallManager;
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager;
import com.baidu.duer.superapp.rtc.service.RtcWrapper;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallService;
import com.obvovik.open.call.RtcMakeCallResult;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Video calls: the call state the call page works on. A call rung in makes the app busy; a second caller then
 * waits in the queue, while one ringing in during the user's own outgoing call is turned away; the page's cancel
 * button drops the call, and the app is free at once.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcCallStateViewModelTest {
    private final List<String> requests = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        HostApplication.install();
        app = RuntimeEnvironment.getApplication();
        RtcCallService service = (RtcCallService) Proxy.newProxyInstance(RtcCallService.class.getClassLoader(),
                new Class<?>[]{RtcCallService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "makeCall":
                            RtcMakeCallResult result = new RtcMakeCallResult();
                            result.success = true;
                            result.callIndex = 41;
                            return result;
                        case "rejectIncomingCall":
                        case "pridaTixWithTag":
                            requests.add(method.getName() + " " + Arrays.toString(args));
                            return null;
                        default:
                            return null;
                    }
                });
        RtcWrapper.instance.callManager.setRtcCallService(service);   // as the RTC start does
    }

    @After
    public void tearDown() {
        IncomingCallManager.INSTANCE.removeIncomingCall(22);
        RtcMeetingManager.INSTANCE.finishMeeting(21);
        RtcMeetingManager.INSTANCE.finishMeeting(41);
        ShadowLooper.idleMainLooper();
    }

    private static RtcCallIntent call(int index, String peer, RtcCallIntent.Direction direction) {
        RtcCallIntent call = new RtcCallIntent();
        call.callIndex = index;
        call.callMode = RtcCallMode.CallMode_AudioVideo;
        call.direction = direction;
        call.peerUri = new RtcUri(peer, "app");
        return call;
    }

    private static void ring(RtcCallIntent call) {
        IncomingCallManager.INSTANCE.getIncomingCallListener().onIncomingCall(call);
    }

    @Test
    public void secondCallerWaitsAndCancelFreesTheApp() {
        RtcCallIntent first = call(21, "peer-app-1", RtcCallIntent.Direction.INCOMING);
        ring(first);
        assertTrue(RtcWrapper.instance.callManager.isInCall());
        assertTrue(RtcMeetingManager.INSTANCE.isInAttendedMeetingCall(21));

        ring(call(22, "peer-app-2", RtcCallIntent.Direction.INCOMING));
        assertEquals(22, IncomingCallManager.INSTANCE.getIncomingCallLiveData().getValue().peek().callIndex);
        assertTrue(requests.isEmpty());

        new RtcCallStateViewModel(app).onCancelClick();
        assertFalse(RtcWrapper.instance.callManager.isInCall());
        assertEquals(Arrays.asList("pridaTixWithTag [drop_call_cancel_view_click]"), requests);
    }

    @Test
    public void callRingingInDuringAnOutgoingCallIsTurnedAway() {
        RtcMakeCallResult placed = RtcWrapper.instance.getActiveCallManager()       // as the call interceptor dials
                .makeCall(call(0, "peer-app-3", RtcCallIntent.Direction.OUTGOING));
        assertTrue(placed.success);
        assertTrue(RtcMeetingManager.INSTANCE.isOutgoingRinging());
        assertTrue(RtcWrapper.instance.callManager.isInCall());

        ring(call(23, "peer-app-4", RtcCallIntent.Direction.INCOMING));
        assertEquals(Arrays.asList("rejectIncomingCall [23, ]"), requests);
        assertTrue(RtcMeetingManager.INSTANCE.isInAttendedMeetingCall(41));
    }
}
