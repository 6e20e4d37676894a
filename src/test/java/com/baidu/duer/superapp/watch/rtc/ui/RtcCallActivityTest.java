package com.baidu.duer.superapp.watch.rtc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.watch.R;
import com.baidu.duer.superapp.watch.rtc.service.RtcCallManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.request.NetworkConstants;
import event.BtStateEvent;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Kids watch video calls, the call page for a call from the watch (opened by the watch call manager with the
 * room, its token and the watch's id once the token came): it rings with answer and reject; a reject tells the
 * server that call is rejected and the page closes, as a minute's ringing does; the watch hanging up closes it, a hang-up of another room
 * does not.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcCallActivityTest {
    private HttpServer server;
    private final List<String> told = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            told.add(body.toString(StandardCharsets.UTF_8));
            byte[] answer = "{\"status\":0,\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.gateway = "http://127.0.0.1:" + server.getAddress().getPort() + "/appserver/gateway/app/v1";
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.gateway = NetworkConstants.DEFAULT_GATEWAY;
        NetworkConstants.refresh();
    }

    private static RtcCallActivity ringing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtcCallActivity.class).putExtra("userid", 7L)
                .putExtra("roomname", "room-1").putExtra("username", "7").putExtra("token", "t0k")
                .putExtra("dusn", "watch-sn-1").putExtra("isincomingcall", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   // as RtcCallManager, once the room's token came
        return Robolectric.buildActivity(RtcCallActivity.class, intent).setup().get();
    }

    /** The watch's call message as the push channel hands it to the watch call manager. */
    private static void pushed(String type, String room) {
        String message = "{\"roomid\":\"" + room + "\",\"duSn\":\"watch-sn-1\",\"type\":\"" + type + "\"}";
        String content = "{\"custom_content\":{\"open_type\":15,\"open_payload\":{\"message\":" + message + "}}}";
        RtcCallManager.Companion.getInstance().onRtcMessageEvent(new BtStateEvent("{\"events\":[{\"type\":\"JALVOZO_WATCH_MSG\","
                + "\"content\":" + com.alibaba.fastjson.JSON.toJSONString(content) + "}]}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theWatchHangingUpEndsOnlyItsOwnCall() {
        RtcCallActivity page = ringing();
        pushed("NOTIFY_CALL_HUNGUP", "room-2");
        assertFalse(page.isFinishing());
        pushed("NOTIFY_CALL_HUNGUP", "room-1");
        assertTrue(page.isFinishing());
    }

    @Test
    public void rejectingACallFromTheWatchTellsTheServerAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RtcCallActivity page = ringing();
        assertEquals(app.getString(com.obvovik.call.R.string.incoming_call),
                ((TextView) page.findViewById(R.id.video_tip)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.answer_layout).getVisibility());

        page.findViewById(R.id.reject_layout).performClick();
        for (int wait = 0; wait < 100 && !page.isFinishing(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        String rejected = told.stream().filter(body -> body.contains("NOTIFY_CALL_REJECTED")).findFirst().orElse("none");
        assertTrue(told.toString(), rejected.contains("room-1") && rejected.contains("watch-sn-1"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCallLeftRingingForAMinuteIsRejected() throws Exception {
        RtcCallActivity page = ringing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(told.stream().noneMatch(body -> body.contains("NOTIFY_CALL_REJECTED")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int wait = 0; wait < 100 && !page.isFinishing(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(told.toString(), told.stream().anyMatch(body -> body.contains("NOTIFY_CALL_REJECTED")));
        assertTrue(page.isFinishing());
    }
}
