package com.valvirex.vulture.business.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.lanreza.libvncclient.RemoteControllingUtil;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.RemoteControlNemoReady;
import com.valvirex.vulture.CallServiceHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;

/**
 * A display's control request after the reply screen is up: when the display is ready (5014) the screen hands its
 * link over to the controlling screen, which reads each value under its own name and type (the scale as an int) and
 * comes up to connect to that link; a
 * ready answer without a link, the display's cancel (5012) and 20 s without an answer each close it instead. The
 * controlling screen's disconnect button tells the display once and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyingControlOutcomesTest {
    private Application app;
    private CallServiceHost callService;
    private Messenger callbacks;
    private final List<String> cancels = new ArrayList<>();
    private final List<String> exits = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            if (method.getName().equals("registerCallback")) {
                callbacks = (Messenger) args[0];
            } else if (method.getName().equals("cancelRemoteControl")) {
                cancels.add(String.valueOf(args[0]));
            } else if (method.getName().equals("existRemoteControl")) {
                exits.add(String.valueOf(args[0]));
            }
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        callService.close();
        RemoteControllingUtil.setInControlling(false);
    }

    private static RemoteControlNemoReady ready(String linkId, int scale, int bpp) throws Exception {
        RemoteControlNemoReady ready = new RemoteControlNemoReady();
        ready.setLinkId(linkId);
        for (Object[] field : new Object[][]{{"proxyIP", "proxy.invalid"}, {"proxyPort", 5900}, {"scale", scale}, {"bpp", bpp}}) {
            Field f = RemoteControlNemoReady.class.getDeclaredField((String) field[0]);
            f.setAccessible(true);
            f.set(ready, field[1]);
        }
        return ready;
    }

    /** The call screens' own toast view (AlertUtil's) holds the text. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** As ActivityProxyModule opens it for display 9's request. */
    private ReplyingControlActivity open() {
        Intent intent = new Intent(app, ReplyingControlActivity.class).putExtra("device_id", 9L)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ReplyingControlActivity reply = Robolectric.buildActivity(ReplyingControlActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void theDisplaysScaleReachesTheControllingScreen() throws Exception {
        ReplyingControlActivity reply = open();
        reply.findViewById(R.id.accept_remote_control).performClick();

        callbacks.send(Message.obtain(null, 5014, ready("link-1", 2, 8)));
        shadowOf(Looper.getMainLooper()).idle();

        Intent controlling = shadowOf(reply).getNextStartedActivity();
        assertEquals(RemoteNewControllingActivity.class.getName(), controlling.getComponent().getClassName());
        assertEquals("link-1", controlling.getStringExtra(RemoteNewControllingActivity.LINK_ID));
        assertEquals(2, controlling.getIntExtra(RemoteNewControllingActivity.SCALE, 3));
        assertEquals(8, controlling.getIntExtra(RemoteNewControllingActivity.BPP, 16));
        assertEquals(9L, controlling.getLongExtra(RemoteNewControllingActivity.DEVICE_ID, 0));

        RemoteNewControllingActivity screen =
                Robolectric.buildActivity(RemoteNewControllingActivity.class, controlling).setup().get();
        for (int wait = 0; wait < 50 && !screen.isFinishing(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());   // the VNC bridge's stand-in refuses the link: the display's request ends
        assertEquals(app.getString(R.string.connect_to_rfb_failed), toast());
        assertEquals(List.of("9"), cancels);
    }

    @Test
    public void theDisconnectButtonEndsTheSession() {
        Intent intent = new Intent(app, RemoteNewControllingActivity.class).putExtra(RemoteNewControllingActivity.DEVICE_ID, 9L);
        ActivityController<RemoteNewControllingActivity> controller =
                Robolectric.buildActivity(RemoteNewControllingActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RemoteNewControllingActivity screen = controller.get();

        screen.findViewById(R.id.remoting_disconnect).performClick();
        controller.pause().stop().destroy();   // the finishing pause closes the connection a second time

        assertTrue(screen.isFinishing());
        assertEquals(List.of("9"), exits);
    }

    @Test
    public void aReadyAnswerWithoutALinkClosesWithoutControlling() throws Exception {
        ReplyingControlActivity reply = open();
        reply.findViewById(R.id.accept_remote_control).performClick();

        callbacks.send(Message.obtain(null, 5014, ready("", 2, 8)));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(reply.isFinishing());
        assertNull(shadowOf(reply).getNextStartedActivity());
        assertEquals(app.getString(R.string.connect_to_rfb_failed), toast());
    }

    @Test
    public void theDisplaysCancelCloses() throws Exception {
        ReplyingControlActivity reply = open();

        callbacks.send(Message.obtain(null, 5012));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(reply.isFinishing());
        assertEquals(app.getString(R.string.peer_cancel_control), toast());
    }

    @Test
    public void noAnswerIn20SecondsCancelsTheRequest() {
        ReplyingControlActivity reply = open();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(reply.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(reply.isFinishing());
        assertEquals(List.of("9"), cancels);
    }
}
