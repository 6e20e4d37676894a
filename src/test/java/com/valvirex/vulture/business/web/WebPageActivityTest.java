package com.valvirex.vulture.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.android.utils.IntentUtil;
import com.valvirex.vulture.CallServiceHost;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Video calls, the web page the call screens open (through IntentUtil, as a device's settings open its
 * configuration page): the page's address is loaded with the client's security key, version and platform
 * added, the share button stays hidden for a page that offers no sharing, and the close control closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    private CallServiceHost callService;

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    @Test
    public void loadsTheAddressWithTheClientsParameters() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> null);

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();   // a screen of the call client
        IntentUtil.loadWebPage(settings, "https://example.test/config?id=42", "Device settings");
        Intent asked = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), asked.getComponent().getClassName());
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, asked).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://example.test/config?id=42&securityKey="));
        assertTrue(loaded, loaded.contains("&appVersion=") && loaded.endsWith("&platform=android"));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.web_share_image).getVisibility());

        page.findViewById(R.id.back_view).performClick();
        assertTrue(page.isFinishing());
    }
}
