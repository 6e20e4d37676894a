package com.valvirex.vulture.business.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.lanreza.libvncclient.RemoteControllingUtil;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.vulture.CallServiceHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Video calls, a display asking to control the phone: the reply screen (opened for the request's display) names
 * the display; accepting answers yes and waits for the display, rejecting answers no (with the reject code) and
 * closes. A request without a display closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyingControlActivityTest {
    private final List<String> replies = new ArrayList<>();
    private Application app;
    private CallServiceHost callService;

    /** The call process's service as the screen binds it: it knows display 9 and takes the replies. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        UserDevice display = new UserDevice();
        display.setId(9);
        display.setDisplayName("Living room");
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getDeviceById": return (Long) args[0] == 9 ? display : null;
                case "replyRemoteControlRequest":
                    replies.add(Arrays.toString(args));
                    return null;
                default: return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        callService.close();
        RemoteControllingUtil.setInControlling(false);
    }

    /** As ActivityProxyModule opens it for a control request. */
    private ActivityController<ReplyingControlActivity> open(long displayId) {
        Intent intent = new Intent(app, ReplyingControlActivity.class).putExtra("device_id", displayId)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<ReplyingControlActivity> controller = Robolectric.buildActivity(ReplyingControlActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void namesTheDisplayAndSendsTheAnswer() {
        ReplyingControlActivity reply = open(9).get();
        assertEquals("Living room", ((TextView) reply.findViewById(R.id.replying_called_name)).getText().toString());

        reply.findViewById(R.id.accept_remote_control).performClick();
        assertEquals(List.of("[9, true, 0]"), replies);
        assertFalse(reply.isFinishing());

        ReplyingControlActivity another = open(9).get();
        another.findViewById(R.id.reject_remote_control).performClick();
        assertEquals(List.of("[9, true, 0]", "[9, false, 2]"), replies);
        assertTrue(another.isFinishing());
        assertFalse(RemoteControllingUtil.isInControlling());
    }

    @Test
    public void aRequestWithoutADisplayCloses() {
        assertTrue(open(0).get().isFinishing());
    }
}
