package com.baidu.duer.superapp.childmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult;
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;
import com.baidu.duer.superapp.dlp.message.states.toserver.UpdateStatesPayload;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.request.NetworkConstants;

/**
 * Child mode: a setting the server keeps (enabled) is written through the app server; when the server answers 1010
 * it hands that write to the device, which then gets an UpdateStates for that setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildProtectionUpdateTest {
    private static final String QUICK_LOCK = "duershow://settings/child_protect/time_limit/quick_lock";
    private final ChildProtectionHelper helper = ChildProtectionHelper.INSTANCE;
    private final List<ToServer> sent = new ArrayList<>();
    private final ChildModeListener listener = new ChildModeListener() {
        @Override public void onSettingItemsFetched(ChildModeErrorCode errorCode, Map<String, ? extends SettingItem> items) { }
        @Override public void onUriSetUpdated(String clientId, String deviceId, Set<String> uris) { }
        @Override public void onSettingsUpdated(String clientId, String deviceId, Map<String, ? extends UpdateResult> s) { }
        @Override public void onError(ChildModeErrorCode errorCode) { }
    };
    private HttpServer server;
    private GeneralDevice display;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        ((List<?>) ReflectionHelpers.getField(helper, "viewList")).clear();
        helper.clearAll();
        helper.addView(listener);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = "{\"status\":1010}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.refresh();
        DlpDevice link = new DlpDevice();
        link.setClientId("client");
        link.setCuid("dev1");
        display = new GeneralDevice();
        display.setDlpDevice(link);
        DeviceConnectionManager.getInstance().addDevice(display);
        DlpClientManager.getInstance().setSender((toServer, remoteId) -> sent.add(toServer));
    }

    @After
    public void tearDown() {
        DlpClientManager.getInstance().setSender(null);
        DeviceConnectionManager.getInstance().removeDevice(display);
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
        helper.removeView(listener);
    }

    @Test
    public void aServerSettingRefusedWith1010GoesToTheDevice() throws Exception {
        Map<String, Object> fromServer = new HashMap<>();
        fromServer.put("uri", QUICK_LOCK);
        fromServer.put("data", false);
        fromServer.put("enabled", true);
        helper.addSettingItem("client", "dev1", fromServer);

        helper.setQuickLock("client", "dev1", true);
        for (int wait = 0; wait < 100 && sent.isEmpty(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(sent.isEmpty());
        ToServer update = sent.get(0);
        assertEquals("UpdateStates", update.getHeader().getName());
        List<SettingItem> items = ((UpdateStatesPayload) update.getPayload()).items;
        assertEquals(1, items.size());
        assertEquals(QUICK_LOCK, items.get(0).uri);
        assertEquals(Boolean.TRUE, items.get(0).data);
    }
}
