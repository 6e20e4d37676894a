package com.valvirex.vulture.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.manager.ServiceGetter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Dialling from the dial pad and the call history, as CallHelper does it over the call service: a number opens a
 * waiting call screen and asks the service what the number is; the answer (4600) opens the call to that device, a
 * conference with its saved room password after "**", or the failed screen; a history row calls back a device or a
 * person by the row's type.
 * The call service is the one CallServiceHost binds (it also sets up the call screens' toasts).
 */
@RunWith(RobolectricTestRunner.class)
public class CallHelperDialTest {
    private final List<String> asked = new ArrayList<>();
    private Application app;
    private Messenger callbacks;
    private CallServiceHost callService;

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The call application's context and the call service as CallHelper is bound to it at the service's start. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        field(CallApplication.class, "context").set(CallApplication.INSTANCE, app);
        CallRecord saved = new CallRecord();
        saved.setRoompwd("4321");
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "registerCallback":
                    callbacks = (Messenger) args[0];
                    return null;
                case "getCallUrlInfo":
                    asked.add(args[0] + "," + args[1]);
                    return null;
                case "getCallRecordByNumber":
                    return "900200".equals(args[0]) ? saved : null;
                default:
                    return null;
            }
        });
        CallHelper.bindService(ServiceGetter.get());
    }

    @After
    public void tearDown() throws Exception {
        field(CallHelper.class, "service").set(null, null);
        callService.close();
        field(CallApplication.class, "context").set(CallApplication.INSTANCE, null);
    }

    private Intent nextCallScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void answer(int status, int asking, Object obj) throws Exception {
        callbacks.send(Message.obtain(null, 4600, status, asking, obj));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CallUrlInfoRestData number(String dialled, String type, long deviceId, boolean password) {
        CallUrlInfoRestData info = new CallUrlInfoRestData();
        info.setDialNumber(dialled);
        info.setNumberType(type);
        info.setDeviceId(deviceId);
        info.setDisplayName("Den");
        info.setEnablePwd(password);
        return info;
    }

    @Test
    public void aNumberWaitsForTheLookupThenCallsWhatItIs() throws Exception {
        CallHelper.makeCallByNumber("600100");
        assertEquals(List.of("600100,1"), asked);
        Intent waiting = nextCallScreen();
        assertEquals(IntentActions.Call.OUTGOING, waiting.getAction());
        assertEquals(0, CallIntent.getDevice(waiting).getId());
        assertTrue(waiting.getBooleanExtra("KEY_OUTGOING_WAIT_QUERY", false));

        answer(200, 1, number("600100", "nemo", 88, false));
        Intent call = nextCallScreen();
        assertEquals("88@HARD", CallIntent.getRemoteUri(call).getUri());
        assertEquals("Den", CallIntent.getDevice(call).getDisplayName());
        assertTrue(call.getBooleanExtra("KEY_OUTGOING_QUERY_RESULT", false));

        answer(200, 1, number("900200", "CONFERENCE", 5, true));
        assertEquals("900200**4321@CONFNO", CallIntent.getRemoteUri(nextCallScreen()).getUri());

        answer(400, 1, null);
        assertTrue(nextCallScreen().getBooleanExtra("KEY_OUTGOING_FAIL", false));

        answer(200, 0, number("600100", "NEMO", 88, false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aHistoryRowCallsBackByItsType() {
        CallRecord person = new CallRecord();
        person.setCallType(2);
        person.setDeviceId(55);
        person.setDailNumber("13800000000");
        CallHelper.makeCallByRecord(person);
        Intent call = nextCallScreen();
        assertEquals("55@SOFT", CallIntent.getRemoteUri(call).getUri());
        assertEquals(55, CallIntent.getContact(call).getId());
        assertTrue(call.getBooleanExtra("KEY_OUTGOING_APP_NO_SEARCH", false));

        CallRecord device = new CallRecord();
        device.setCallType(1);
        device.setDeviceId(77);
        device.setDailNumber("600177");
        CallHelper.makeCallByRecord(device);
        call = nextCallScreen();
        assertEquals("77@HARD", CallIntent.getRemoteUri(call).getUri());
        assertEquals("600177", CallIntent.getDevice(call).getNemoNumber());
    }
}
