package com.valvirex.vulture.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import com.valvirex.android.rest.model.PeerMessage;
import com.valvirex.android.rest.model.RemoteControlRequest;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallInfo;
import com.valvirex.vulture.business.control.ReplyingControlActivity;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vulture.module.base.ModuleTag;

/**
 * The call service's activity proxy, as the call SDK's messages reach it: an incoming call (3002) opens the call
 * screen with the caller as a device (a HARD uri) or as a person (a SOFT uri), its index, name and number; a
 * display's control request (5011) opens the reply screen for that display; other messages go on to the service's
 * proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityProxyModuleTest {
    private final List<Integer> forwarded = new ArrayList<>();
    private Application app;
    private ActivityProxyModule module;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        module = new ActivityProxyModule(message -> forwarded.add(message.what), app);
    }

    private Intent incoming(int callIndex, String remoteUri) {
        CallInfo info = JsonUtil.toObject("{\"remoteName\":\"Kitchen\",\"remoteURI\":\"" + remoteUri + "\","
                + "\"callMode\":\"CallMode_AudioVideo\",\"peerType\":\"PeerType_Peer\","
                + "\"append\":\"{\\\"caller_number\\\":\\\"600123\\\"}\"}", CallInfo.class);
        Message message = Message.obtain(null, 3002);
        message.getData().putInt("callIndex", callIndex);
        message.getData().putSerializable("callInfo", info);
        module.onMessage(ModuleTag.CALL_MODULE, message);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aDisplaysCallOpensTheCallScreenWithTheDevice() {
        Intent call = incoming(4, "77@HARD");

        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(IntentActions.Call.INCOMING, call.getAction());
        assertEquals(4, CallIntent.getCallIndex(call));
        UserDevice device = CallIntent.getDevice(call);
        assertEquals(77, device.getId());
        assertEquals("Kitchen", device.getDisplayName());
        assertNull(CallIntent.getContact(call));
        assertEquals("Kitchen", call.getStringExtra("remoteName"));
        assertEquals("600123", call.getStringExtra("caller_number"));
        assertEquals(List.of(), forwarded);
    }

    @Test
    public void aPersonsCallOpensTheCallScreenWithTheContact() {
        Intent call = incoming(2, "55@SOFT");

        UserProfile contact = CallIntent.getContact(call);
        assertEquals(55, contact.getId());
        assertNull(CallIntent.getDevice(call));
        assertEquals(2, CallIntent.getCallIndex(call));
    }

    @Test
    public void aControlRequestOpensTheReplyScreenAndOthersGoToTheProxy() {
        RemoteControlRequest request = new RemoteControlRequest();
        request.setFrom(31, PeerMessage.TYPE_NEMO);
        module.onMessage(ModuleTag.BUSINESS_MODULE, Message.obtain(null, 5011, request));

        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(ReplyingControlActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(31, reply.getLongExtra(ReplyingControlActivity.DEVICE_ID, 0));

        module.onMessage(ModuleTag.BUSINESS_MODULE, Message.obtain(null, 4069));
        assertEquals(List.of(4069), forwarded);
    }
}
