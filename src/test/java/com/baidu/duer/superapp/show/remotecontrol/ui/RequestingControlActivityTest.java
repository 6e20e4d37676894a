package com.baidu.duer.superapp.show.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.service.user.AppLoginResponse;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.dlp.RemoteControlPayload;
import com.baidu.evnonex.libdlp.bean.ToServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.bootstrap.DeviceProviderRegistrar;
import app.util5.PrefsUtils;
import message2.RemoteControlController;

/**
 * Calls, remote control of a display: the "requesting control" page waits for the display's answer. A refusal
 * closes it with the reason (busy, ...); a ready answer opens the controlling screen with the display's link and
 * proxy, which comes up with its control panel and connects to that link (the VNC bridge's stand-in refuses every
 * connection, so the screen tells so and closes).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestingControlActivityTest {
    private ShowDevice display;

    @Before
    public void setUp() {
        HostApplication.install();
        DlpDevice link = new DlpDevice();
        link.setName("Living room");
        link.setClientId("show-client");
        link.setCuid("show-sn");
        display = new ShowDevice();
        display.setDlpDevice(link);
        DeviceConnectionManager.getInstance().addDevice(display);
    }

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().removeDevice(display);
        RemoteControlController.instance.setListener(null);
    }

    private RequestingControlActivity request() {
        return Robolectric.buildActivity(RequestingControlActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RequestingControlActivity.class).putExtra("intent-clientId", "show-client").putExtra("intent-cuid", "show-sn"))
                .setup().get();
    }

    /** The display's answer, as the DLP dispatcher hands it to the remote-control session. */
    private static void answer(int what, LinkedHashMap<String, Object> data) {
        RemoteControlPayload payload = new RemoteControlPayload();
        payload.setWhat(what);
        payload.setLocalCallURL("me");
        payload.setData(data);
        RemoteControlController.instance.dispatchPayload(payload);
        ShadowLooper.idleMainLooper();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : findText(toast.getView());
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void refusalClosesThePageWithTheReason() {
        RequestingControlActivity page = request();
        LinkedHashMap<String, Object> reply = new LinkedHashMap<>();
        reply.put("accept", false);
        reply.put("reason", 2);
        answer(2, reply);

        assertEquals(page.getString(R.string.peer_busy), lastToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void readyDisplayOpensTheControllingScreen() throws Exception {
        RequestingControlActivity page = request();
        LinkedHashMap<String, Object> ready = new LinkedHashMap<>();
        ready.put("linkId", "link-9");
        ready.put("proxyIP", "10.0.0.8");
        ready.put("proxyPort", 5900);
        ready.put("scale", 2);
        answer(3, ready);

        Intent controlling = shadowOf(page).getNextStartedActivity();
        assertEquals(RemoteNewControllingActivity.class.getName(), controlling.getComponent().getClassName());
        assertEquals("link-9", controlling.getStringExtra("linkId"));
        assertEquals("10.0.0.8", controlling.getStringExtra("proxy_ip"));
        assertEquals(5900, controlling.getIntExtra("proxy_port", 0));
        assertTrue(page.isFinishing());

        RemoteNewControllingActivity screen =
                Robolectric.buildActivity(RemoteNewControllingActivity.class, controlling).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(com.obvovik.call.R.id.control_panel_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(com.obvovik.call.R.id.remoting_mute).getVisibility());
        for (int wait = 0; wait < 50 && !screen.isFinishing(); wait++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(screen.getString(com.obvovik.call.R.string.connect_to_rfb_failed),
                ((TextView) screen.findViewById(com.obvovik.call.R.id.txt_conn_state)).getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancellingBeforeTheRequestGoesOutSendsNothing() {
        AppLoginResponse.Data me = new AppLoginResponse.Data();   // signed in to calls, the display selected
        me.setUid("me");
        AppLoginResponse login = new AppLoginResponse();
        login.setData(me);
        PrefsUtils.putDefaultPref(RuntimeEnvironment.getApplication(), "RTC_APP_LOGIN_RESPONSE", JSON.toJSONString(login));
        List<ToServer> sent = new ArrayList<>();
        DlpClientManager.getInstance().setSender((toServer, remoteId) -> sent.add(toServer));
        new DeviceProviderRegistrar().initialize();     // the device services, as the start binds them
        DeviceConnectionManager.getInstance().setSelectedDevice(display, false);
        try {
            ActivityController<RequestingControlActivity> page = Robolectric.buildActivity(RequestingControlActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), RequestingControlActivity.class)
                            .putExtra("intent-clientId", "show-client").putExtra("intent-cuid", "show-sn")).setup();
            page.get().findViewById(com.obvovik.call.R.id.requesting_control_cancel).performClick();
            page.pause().stop().destroy();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);   // past the request's 2 s delay

            assertTrue(sent.toString(), sent.isEmpty());
        } finally {
            DlpClientManager.getInstance().setSender(null);
            DeviceConnectionManager.getInstance().setSelectedDevice(null, false);
            PrefsUtils.removeDefaultPref(RuntimeEnvironment.getApplication(), "RTC_APP_LOGIN_RESPONSE");
        }
    }
}
