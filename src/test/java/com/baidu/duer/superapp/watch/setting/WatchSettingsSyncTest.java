package com.baidu.duer.superapp.watch.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.request.NetworkConstants;
import app.util5.ResourceUtils;
import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The kids watch settings as the settings page syncs them from the app server (a local gateway here): each setting
 * is read from its own uri, entries without a uri or with an unknown one are skipped, a limit of 0 falls back to its
 * default, a setting the answer leaves out keeps its default, and an answer without a settings list or with an
 * error status is a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsSyncTest {
    private HttpServer server;
    private volatile String answer;
    private final WatchSettingManager settings = WatchSettingManager.Companion.getInstance();

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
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
        settings.reset();
    }

    private List<Boolean> sync() throws InterruptedException {
        List<Boolean> results = new ArrayList<>();
        settings.syncSettingsWithoutDevice(ok -> {
            results.add(ok);
            return Unit.INSTANCE;
        });
        for (int wait = 0; wait < 100 && results.isEmpty(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void eachSettingIsReadFromItsUri() throws Exception {
        answer = "{\"status\":0,\"data\":{\"status\":0,\"data\":["
                + "{\"uri\":\"duerwatch://settings/refuse_calls_from/enabled\",\"data\":true},"
                + "{\"uri\":\"duerwatch://settings/phone/dial_disable\",\"data\":0},"
                + "{\"uri\":\"duerwatch://settings/location/update_mode\",\"data\":3},"
                + "{\"uri\":\"duerwatch://settings/alarm/max\",\"data\":0},"
                + "{\"uri\":\"duerwatch://settings/fence/max\",\"data\":20},"
                + "{\"uri\":\"duerwatch://settings/unknown\",\"data\":7},"
                + "{\"data\":9}]}}";
        assertEquals(List.of(true), sync());
        assertTrue(settings.getRefuseCallsFromEnabled());
        assertFalse(settings.getDialDisabled());
        assertEquals(3, settings.getUpdateMode());
        assertEquals(WatchSettingManager.DEFAULT_ALARM_MAX, settings.getAlarmMaxOrDefault());
        assertEquals(20, settings.getFenceMaxOrDefault());
        assertEquals(WatchSettingManager.DEFAULT_DO_NOT_DISTURB_MAX, settings.getDoNotDisturbMaxOrDefault());
    }

    @Test
    public void leftOutSettingsKeepTheirDefaultsAndNoListFails() throws Exception {
        answer = "{\"status\":0,\"data\":{\"status\":0,\"data\":["
                + "{\"uri\":\"duerwatch://settings/refuse_calls_from/enabled\",\"data\":false}]}}";
        assertEquals(List.of(true), sync());
        assertTrue(settings.getDialDisabled());
        assertEquals(2, settings.getUpdateMode());

        answer = "{\"status\":0,\"data\":{\"status\":0}}";
        assertEquals(List.of(false), sync());
    }

    @Test
    public void aServerErrorIsAFailure() throws Exception {
        answer = "{\"status\":0,\"data\":{\"status\":1}}";
        assertEquals(List.of(false), sync());
    }
}
