package com.baidu.duer.superapp.member.ui.invite.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.member.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.request.NetworkConstants;

/** Inviting a device that the server refuses says the invitation failed and keeps the screen open. */
@RunWith(RobolectricTestRunner.class)
public class CirclePerformInviteDeviceTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] answer = "{\"status\":1,\"msg\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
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

    @Test
    public void aRefusedInviteIsNotReportedSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclePerformInviteDeviceActivity.class)
                .putExtra("circle_id", 5L).putExtra("user_device_id", 42L).putExtra("device_number", "80012345");
        CirclePerformInviteDeviceActivity page =
                Robolectric.buildActivity(CirclePerformInviteDeviceActivity.class, intent).setup().get();

        page.findViewById(R.id.invite).performClick();
        for (int wait = 0; wait < 100 && ShadowToast.getTextOfLatestToast() == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(page.getString(R.string.member_invite_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
