package com.baidu.duer.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.network.NetworkConfig;
import com.baidu.duer.superapp.core.network.NetworkConstants;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.duer.superapp.utils.PreferenceUtils;

import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The debug settings page (route /app/DebugActivity): it opens on the locked default API host; a custom host saved
 * there becomes the API host, and the log-report host follows it while its sync box stays checked. The DLP environment
 * chosen earlier stays chosen when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void savedHostBecomesTheApiAndReportHost() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new UserServiceRegistrar().register();   // the account service, as the application binds it
        UserManager.getInstance().setContext(app);
        String apiHost = NetworkConstants.BASE_URL_JALVOZO;
        String reportHost = NetworkConfig.appServerGatewayHost;
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class,
                new Intent(app, DebugActivity.class)).setup();   // as the router opens the route
        try {
            DebugActivity page = controller.get();
            assertEquals("调试配置",
                    ((TextView) page.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_title)).getText().toString());
            CheckBox hostBox = page.findViewById(R.id.cb_set_host_url);
            EditText hostInput = page.findViewById(R.id.interface_url_input);
            assertTrue(hostBox.isChecked());
            assertEquals("线上地址(不能编辑)", hostBox.getText().toString());
            assertFalse(hostInput.isEnabled());
            assertTrue(((TextView) page.findViewById(R.id.cuid)).getText().toString().startsWith("当前CUID：\n" + com.baidu.android.common.util.DeviceId.getCUID(app)));

            hostBox.setChecked(false);
            assertTrue(hostInput.isEnabled());
            hostInput.setText("https://debug-host.example");
            ((Button) page.findViewById(R.id.confirm)).performClick();

            assertEquals("https://debug-host.example", NetworkConstants.BASE_URL_JALVOZO);
            assertEquals("https://debug-host.example", NetworkConfig.appServerGatewayHost);
            assertTrue(page.isFinishing());
        } finally {
            NetworkConstants.BASE_URL_JALVOZO = apiHost;
            NetworkConfig.appServerGatewayHost = reportHost;
            controller.destroy();
        }
    }

    @Test
    public void theSavedDlpEnvironmentStaysChosen() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new UserServiceRegistrar().register();
        UserManager.getInstance().setContext(app);
        PreferenceUtils.put(app, "key_dlp_remote_host", "https://h2-sandbox.example/");
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class,
                new Intent(app, DebugActivity.class)).setup();
        try {
            ShadowLooper.idleMainLooper();
            assertEquals(2, ((Spinner) controller.get().findViewById(R.id.dlp_env_spinner)).getSelectedItemPosition());
            assertEquals("https://h2-sandbox.example/", PreferenceUtils.get(app, "key_dlp_remote_host", ""));
        } finally {
            controller.destroy();
        }
    }
}
