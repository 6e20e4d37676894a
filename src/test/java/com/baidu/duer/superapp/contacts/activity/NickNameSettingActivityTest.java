package com.baidu.duer.superapp.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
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

import app.bootstrap.ShowServiceRegistrar;
import app.request.NetworkConstants;
import router.RouterRestart;

/**
 * Contacts without a nickname (`ContactsModule` opens `/contacts/NickNameSettingActivity` first): the name typed into
 * the screen's field goes to the account's profile route through the show binding service, and once the server took
 * it the contacts open.
 */
@RunWith(RobolectricTestRunner.class)
public class NickNameSettingActivityTest {
    private HttpServer server;
    private volatile String asked;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        new ShowServiceRegistrar().register();      // as the application's start binds the show services
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            asked = body.toString(StandardCharsets.UTF_8);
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

    @Test
    public void theNicknameIsSentAndTheContactsOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouterRestart.on(app);
        NickNameSettingActivity page = Robolectric.buildActivity(NickNameSettingActivity.class).setup().get();
        assertTrue(page.nickEditLayout.getEditView().isShown());   // the name field is on the screen
        page.nickEditLayout.getEditView().setText("Mama");
        page.mCompleteView.performClick();
        for (int wait = 0; wait < 100 && !page.isFinishing(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(asked, asked.contains("changeUserProfile") && asked.contains("Mama"));
        assertTrue(page.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.duer.superapp.contacts.ui.main.ContactsActivity", started.getComponent().getClassName());
    }
}
