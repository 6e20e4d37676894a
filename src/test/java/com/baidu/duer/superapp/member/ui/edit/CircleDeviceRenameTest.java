package com.baidu.duer.superapp.member.ui.edit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.member.R;
import com.baidu.duer.superapp.member.utilities.MemberNameType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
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

import app.bootstrap.CircleServiceRegistrar;
import app.request.NetworkConstants;

/**
 * Saving a device's new name on the name screen (opened with the device's user device id) sends the rename to the
 * server through the device-name service the member module binds, once the name check has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDeviceRenameTest {
    private HttpServer server;
    private final StringBuffer asked = new StringBuffer();

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        new CircleServiceRegistrar().init();   // as the member module's start binds it
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            asked.append(body.toString(StandardCharsets.UTF_8)).append('\n');
            // the name check answers status 0 (no hit), as the rename does
            byte[] answer = "{\"status\":0,\"data\":{\"resources\":[{\"payload\":\"{\\\"status\\\":0}\"}]}}"
                    .getBytes(StandardCharsets.UTF_8);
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

    private boolean renameSent() {
        String all = asked.toString();
        return all.contains("changeDeviceInfo") && all.contains("Kitchen") && all.contains("42");
    }

    @Test
    public void aNewDeviceNameIsSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleMemberNameActivity.class)
                .putExtra("name", "Speaker").putExtra("user_device_id", 42L)
                .putExtra("name_type", MemberNameType.DEVICE_NAME);
        CircleMemberNameActivity page = Robolectric.buildActivity(CircleMemberNameActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.input)).setText("Kitchen");

        page.findViewById(R.id.menu).performClick();
        for (int wait = 0; wait < 100 && !renameSent(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(asked.toString(), renameSent());
    }
}
