package com.baidu.duer.superapp.watch.contacts.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.watch.R;

import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Kids watch contact details: the call button opens the dialer with the contact's number. */
@RunWith(RobolectricTestRunner.class)
public class WatchContactDetailActivityTest {
    @Test
    public void callOpensTheDialerWithTheNumber() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        WatchContactDetailActivity page = Robolectric.buildActivity(WatchContactDetailActivity.class,
                new Intent(app, WatchContactDetailActivity.class)
                        .putExtra("contact_info_json_str", "{\"name\":\"Grandma\",\"phone\":\"13800000000\"}")).setup().get();
        page.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }
}
