package com.valvirex.vulture.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.setting.ChangeUserNameActivity;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Video calls: a screen with the navigation bar of its own opens under the manifest's no-action-bar theme, so its own
 * title bar is the one at the top (no platform action bar with the app's name above it).
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTitleBarTest {
    private CallServiceHost callService;

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    @Test
    public void opensWithItsOwnTitleBarOnly() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> null);

        ChangeUserNameActivity page = Robolectric.buildActivity(ChangeUserNameActivity.class,
                new Intent(app, ChangeUserNameActivity.class)).setup().get();   // as UserProfileActivity opens it
        assertNull(page.getActionBar());
        TextView title = page.findViewById(R.id.title);
        assertEquals(app.getString(R.string.nemo_change_name), title.getText().toString());
        assertTrue(page.findViewById(R.id.navigation_bar).isShown());
    }
}
