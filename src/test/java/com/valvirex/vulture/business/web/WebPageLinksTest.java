package com.valvirex.vulture.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.intent.CallIntent;

import java.util.ArrayList;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The call client's web page, as its page asks for calls through its own links: a watch link opens the call screen
 * to observe the display with the link's ring and camera choices, a call link calls the display by id or by its
 * number of nemo, and a call by nemo number first asks the call service for the display (4112) and then calls it. A
 * watch link without a display's id opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageLinksTest {
    private final List<String> asked = new ArrayList<>();
    private Application app;
    private CallServiceHost callService;
    private Messenger callbacks;
    private WebPageActivity page;
    private WebView webView;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            if (method.getName().equals("registerCallback")) {
                callbacks = (Messenger) args[0];
            } else if (method.getName().equals("queryNemoByNumber")) {
                asked.add(args[0] + "," + args[1]);
            }
            return null;
        });
        Intent open = new Intent(app, WebPageActivity.class).putExtra(WebPageActivity.KEY_URL, "https://example.test/nemo");
        page = Robolectric.buildActivity(WebPageActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        webView = page.findViewById(R.id.webview);
    }

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    private Intent follow(String link) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aWatchLinkObservesTheDisplayWithItsChoices() {
        Intent call = follow("valvirex-watch://open?deviceid=5&allowRingReminder=true&allowControlCamera=false");

        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(CallMode.CallMode_Observer, CallIntent.getCallMode(call));
        assertEquals("5@HARD", CallIntent.getRemoteUri(call).getUri());
        assertTrue(call.getBooleanExtra("key_ring_reminder", false));
        assertFalse(call.getBooleanExtra("key_control_camera", true));
    }

    @Test
    public void aWatchLinkWithoutADisplayOpensNothing() {
        assertNull(follow("valvirex-watch://open?allowRingReminder=true"));
        assertNull(follow("valvirex-watch://open?allowRingReminder=true&deviceid="));
        assertFalse(page.isFinishing());
    }

    @Test
    public void callLinksCallByIdOrByNumberOfNemo() {
        Intent byId = follow("valvirex-call://open?deviceId=9");
        assertEquals(CallMode.CallMode_AudioVideo, CallIntent.getCallMode(byId));
        assertEquals("9@HARD", CallIntent.getRemoteUri(byId).getUri());

        assertEquals("600123@NEMONO", CallIntent.getRemoteUri(follow("valvirex-call://open?numberOfNemo=600123")).getUri());
    }

    @Test
    public void aNemoNumberIsLookedUpThenCalled() throws Exception {
        follow("valvirex-call://open?nemoNumber=600124");
        assertEquals(List.of("600124,true"), asked);

        SimpleNemoInfo display = new SimpleNemoInfo();
        display.setDeviceId(12);
        callbacks.send(Message.obtain(null, 4112, 200, 0, display));
        shadowOf(Looper.getMainLooper()).idle();

        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals("12@HARD", CallIntent.getRemoteUri(call).getUri());
        assertTrue(call.getBooleanExtra("isSvcOrHard", false));
    }
}
