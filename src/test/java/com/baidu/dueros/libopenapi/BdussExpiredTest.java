package com.baidu.dueros.libopenapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.duer.superapp.SuperApp;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.service.user.BdussExpiredEvent;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * An open API answer of status 2 (the BDUSS expired) reaches the application, which tells it on the bus as
 * BdussExpiredEvent (SuperApp shows the session-expired dialog on it).
 */
@RunWith(RobolectricTestRunner.class)
public class BdussExpiredTest {
    private final List<BdussExpiredEvent> heard = new ArrayList<>();

    @Subscribe
    public void onBdussExpired(BdussExpiredEvent event) {
        heard.add(event);
    }

    @Test
    public void anExpiredBdussAnswerIsToldAsBdussExpiredEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        SuperApp superApp = new SuperApp();
        ReflectionHelpers.setField(superApp, "mBase", app);
        OpenApi.init(superApp);   // as the speaker module's start does with the application
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {   // an open API server that finds the BDUSS expired
            byte[] body = "{\"status\":2,\"msg\":\"BDUSS expired\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        EventBus.getDefault().register(this);
        try {
            new DuerBaseApi() { }.requestGet(app, null, 0, "http://localhost:" + server.getAddress().getPort() + "/user",
                    new HashMap<>(), null, new BaseParser(Object.class), false, null);
            for (int i = 0; i < 250 && heard.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, heard.size());
            assertEquals(2, heard.get(0).resultCode);
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop(0);
        }
    }
}
