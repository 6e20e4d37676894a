package com.baidu.duer.superapp.member.ui.edit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.bootstrap.ShareServiceRegistrar;
import app.request.NetworkConstants;

/**
 * The family circle's WeChat device share: once the server gave the share text, tapping share sends it and records
 * the share page's events through the share service (the one the share module binds).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleWechatShareTrackTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        new ShareServiceRegistrar().register();   // as the share module's start binds it
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/saiya/share/getappShareCode", exchange -> {
            byte[] answer = "{\"status\":0,\"data\":{\"share_url\":\"https://s.example/c\",\"share_title\":\"T\",\"share_desc\":\"D\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
    }

    private static boolean tracked() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsUtil")) {
            if (item.msg.contains("evnonex://app_share/ShareItemClicked") && item.msg.contains("FAMILY_DEVICE_SHARE")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aShareIsTracked() throws Exception {
        ShadowLog.clear();
        ActivityController<CircleWechatShareActivity> controller =
                Robolectric.buildActivity(CircleWechatShareActivity.class).setup();
        CircleWechatShareActivity page = controller.get();
        for (int wait = 0; wait < 100 && !tracked(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            page.findViewById(R.id.share).performClick();
        }
        controller.pause().stop().destroy();

        assertTrue(tracked());
    }
}
