package com.baidu.duer.superapp.rtc.service;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.BaseApplication;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallService;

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

/**
 * Calls: what the app does with a call the RTC service hands it. A remote-control call from a display is
 * answered, audio only, when it comes from the device the user is controlling, and rejected otherwise; a caller
 * on the blacklist is rejected with BLACK_LIST.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallManagerTest {
    /** What the app asked of the call service, one line a request. */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() {
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
        RtcCallService service = (RtcCallService) Proxy.newProxyInstance(RtcCallService.class.getClassLoader(),
                new Class<?>[]{RtcCallService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("answerCall") || method.getName().equals("rejectIncomingCall")) {
                        requests.add(method.getName() + " " + Arrays.toString(args));
                    }
                    return null;
                });
        RtcWrapper.instance.callManager.setRtcCallService(service);   // as the RTC start does
    }

    @After
    public void tearDown() {
        RemoteControllingUtil.inControlling.set(false);
        RemoteControllingUtil.setControllerId(null);
    }

    private void ring(int index, int callType, String fromUid, String serviceInfo) {
        RtcCallIntent call = new RtcCallIntent();
        call.callIndex = index;
        call.callType = callType;
        call.direction = RtcCallIntent.Direction.INCOMING;
        call.peerUri = new RtcUri(fromUid, "app");
        call.serviceInfo = serviceInfo;
        IncomingCallManager.INSTANCE.getIncomingCallListener().onIncomingCall(call);
    }

    @Test
    public void remoteControlCallIsAnsweredOnlyFromTheControlledDisplay() {
        RemoteControllingUtil.inControlling.set(true);
        RemoteControllingUtil.setControllerId("display-1");

        ring(7, 1, "display-1", null);
        ring(8, 1, "display-2", null);

        assertEquals(Arrays.asList("answerCall [7, true, CallMode_AudioOnly]", "rejectIncomingCall [8, ]"), requests);
        assertEquals(true, RtcWrapper.instance.callManager.remoteControlling);
    }

    @Test
    public void blacklistedCallerIsRejectedBeforeAnythingElse() {
        RemoteControllingUtil.inControlling.set(true);
        RemoteControllingUtil.setControllerId("display-1");

        ring(10, 1, "display-1", "{\"isInBlackList\":true}");

        assertEquals(Arrays.asList("rejectIncomingCall [10, BLACK_LIST]"), requests);
    }
}
