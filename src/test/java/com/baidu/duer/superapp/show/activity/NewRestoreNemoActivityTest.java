package com.baidu.duer.superapp.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.show.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import app.bootstrap.DeviceProviderRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.request.NetworkConstants;
import app.task.Captain;

/**
 * Restoring a speaker's circle (opened as the speaker module opens it, with the device and its user device id):
 * the circles the server has unused for the device are listed with a blank row for none, the restore and
 * create buttons shown; keeping the circle in use closes the page; with no unused circle the one button creates one.
 */
@RunWith(RobolectricTestRunner.class)
public class NewRestoreNemoActivityTest {
    private HttpServer server;
    private volatile String asked;
    private volatile String circles = "{\"list\":[{\"circleId\":11,\"nickName\":\"Home\",\"inUse\":1,\"circleCount\":{\"countUser\":3}},"
            + "{\"circleId\":12,\"nickName\":\"Office\",\"inUse\":0,\"circleCount\":{\"countUser\":1}}]}";

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();       // the device services the screens ask, as the start binds them
        Captain.init(RuntimeEnvironment.getApplication());          // as the application does at start
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            asked = body.toString(StandardCharsets.UTF_8);
            byte[] answer = ("{\"status\":0,\"data\":{\"resources\":[{\"payload\":"
                    + com.alibaba.fastjson.JSON.toJSONString(circles) + "}]}}").getBytes(StandardCharsets.UTF_8);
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

    private static NewRestoreNemoActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRestoreNemoActivity.class)
                .putExtra("key_clientId", "speaker-client").putExtra("key_deviceId", "sn-9")
                .putExtra("key_user_deviceId", 77L);
        NewRestoreNemoActivity page = Robolectric.buildActivity(NewRestoreNemoActivity.class, intent).setup().get();
        for (int wait = 0; wait < 100 && page.restoreButton.getVisibility() != View.VISIBLE; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void unusedCirclesAreListedAndKeepingTheOneInUseCloses() throws Exception {
        NewRestoreNemoActivity page = open();

        assertTrue(asked, asked.contains("getUnusedCircleList") && asked.contains("speaker-client") && asked.contains("77"));
        assertEquals(3, page.adapter.getItemCount());
        assertEquals(page.getString(R.string.restore_nemo_circle), page.restoreButton.getText().toString());
        assertEquals(View.VISIBLE, page.createButton.getVisibility());

        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);      // the rows are bound: the circle in use is chosen
        shadowOf(Looper.getMainLooper()).idle();
        page.restoreButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutUnusedCirclesTheOnlyButtonCreatesANewCircle() throws Exception {
        circles = "{\"list\":[]}";
        NewRestoreNemoActivity page = open();
        assertEquals(page.getString(R.string.create_new_nemo_circle), page.restoreButton.getText().toString());
        assertEquals(View.INVISIBLE, page.createButton.getVisibility());
    }
}
