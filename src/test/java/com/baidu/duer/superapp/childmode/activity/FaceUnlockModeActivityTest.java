package com.baidu.duer.superapp.childmode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.baidu.duer.superapp.childmode.ChildProtectionHelper;
import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.dlp.message.states.toclient.GetStatesAckPayload;
import com.baidu.duer.superapp.dlp.message.states.toserver.GetStatesPayload;
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;
import com.baidu.duer.superapp.dlp.message.states.toserver.UpdateStatesPayload;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.sun.net.httpserver.HttpServer;

import app.bootstrap.DeviceProviderRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.bootstrap.UserServiceRegistrar;
import app.request.NetworkConstants;

/**
 * Unlock by face on the selected device: the screen asks for the allowed persons (the server leaves them to the
 * device, which is asked), shows the device's answer (its mode checked, the faces in place of the empty note), and
 * choosing "any adult" sends that mode to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceUnlockModeActivityTest {
    private static final String PERSONS = "duershow://settings/child_friendly_mode/unlock_person_list";
    private static final String TYPE = "duershow://settings/child_friendly_mode/unlock_type";
    private final ChildProtectionHelper helper = ChildProtectionHelper.INSTANCE;
    private final List<ToServer> sent = new ArrayList<>();
    private GeneralDevice display;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();   // the device services the screens ask, as the start binds them
        new UserServiceRegistrar().register();
        ((List<?>) ReflectionHelpers.getField(helper, "viewList")).clear();
        ((Map<?, ?>) ReflectionHelpers.getField(helper, "settingsListeners")).clear();
        helper.clearAll();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/xiaoduapp/v1/child/protection/get", exchange -> {
            byte[] answer = ("{\"status\":0,\"data\":[{\"enabled\":false,\"uri\":\"" + PERSONS + "\"},"
                    + "{\"enabled\":false,\"uri\":\"" + TYPE + "\"}]}").getBytes(StandardCharsets.UTF_8);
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
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(display);
        DlpClientManager.getInstance().setSender((toServer, remoteId) -> sent.add(toServer));
    }

    @After
    public void tearDown() {
        DlpClientManager.getInstance().setSender(null);
        DeviceConnectionManager.getInstance().removeDevice(display);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
    }

    @Test
    public void showsTheDevicesPersonsAndSendsTheChosenMode() throws Exception {
        ActivityController<FaceUnlockModeActivity> page = Robolectric.buildActivity(FaceUnlockModeActivity.class).setup();
        for (int wait = 0; wait < 100 && sent.isEmpty(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("GetStates", sent.get(0).getHeader().getName());
        assertEquals(Collections.singletonList(PERSONS), ((GetStatesPayload) sent.get(0).getPayload()).uris);

        GetStatesAckPayload payload = new GetStatesAckPayload();
        payload.items = Arrays.asList(new SettingItem(PERSONS, "[{\"id\":\"p1\",\"name\":\"Mum\",\"avatar\":\"http://127.0.0.1/mum.png\"}]"),
                new SettingItem(TYPE, "SPECIFIED_PERSON"));
        helper.getDlpListener().onRead(new DlpMessageModel("dev1", "client", "1", "remote",
                new ToServer(new Header("dlp.states", "GetStatesAck"), payload)));
        FaceUnlockModeActivity screen = page.get();
        assertEquals(0, ((CommonLoadingWidget) screen.findViewById(R.id.loading_widget)).getState());
        SettingSecondaryItemView anyAdult = screen.findViewById(R.id.item_any_adult);
        SettingSecondaryItemView specific = screen.findViewById(R.id.item_specific_person);
        assertTrue(specific.isChecked());
        assertTrue(specific.isAvailable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.person_list_faces).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.person_list_content).getVisibility());

        ((RadioButton) ReflectionHelpers.getField(anyAdult, "radioView")).performClick();
        ToServer update = sent.get(sent.size() - 1);
        assertEquals("UpdateStates", update.getHeader().getName());
        SettingItem written = ((UpdateStatesPayload) update.getPayload()).items.get(0);
        assertEquals(TYPE, written.uri);
        assertEquals("ANY_ADULT", written.data);
        page.destroy();
    }
}
