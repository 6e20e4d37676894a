package com.valvirex.vulture.business.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.vulture.CallServiceHost;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Calls, remote control of a display in privacy mode: the request page shows its "connecting" page with its loading
 * dots while the display gets ready.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestingControlActivityTest {
    private CallServiceHost callService;

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    @Test
    public void privateRequestShowsTheConnectingPage() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> null);
        Intent intent = new Intent(app, RequestingControlActivity.class)
                .putExtra(RequestingControlActivity.DEVICE_ID, 9L).putExtra(RequestingControlActivity.PRIVACY_MODE, true);

        // created and started only: once resumed, the loading dots run for as long as the page waits
        RequestingControlActivity page = Robolectric.buildActivity(RequestingControlActivity.class, intent).create().start().get();

        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_view).getVisibility());
    }
}
