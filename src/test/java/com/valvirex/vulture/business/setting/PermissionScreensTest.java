package com.valvirex.vulture.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.call.AutoCallConnectDetailActivity;
import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.business.notification.NotificationDetailActivity;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Video calls, a member's privacy permission (opened for a result from a member's detail page with the current
 * flag) and the two explanation pages: the flag is shown, a toggle hands the new one back, none goes through
 * without a network; the call explanation opens from it, the recording one from the call settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {
    private Application app;
    private CallServiceHost callService;
    private NetworkState network;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        network = new NetworkState(NetworkState.NetworkType.WIFI, "10.0.0.2", "home");
        callService = new CallServiceHost(app, (proxy, method, args) ->
                method.getName().equals("getNetworkState") ? network : null);
    }

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void permissionToggleIsHandedBackUnlessOffline() {
        Intent intent = new Intent(app, PermissionManagerActivity.class).putExtra("has_private", true);   // as NotificationDetailActivity
        PermissionManagerActivity page = Robolectric.buildActivity(PermissionManagerActivity.class, intent).setup().get();
        com.valvirex.android.utils.SettingSlipButton slip = page.findViewById(R.id.slip_button);
        assertEquals(app.getString(R.string.permission_manager), title(page));
        assertEquals(true, slip.isChecked());

        network = new NetworkState(NetworkState.NetworkType.UN_KNOWN, "", "");
        slip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getResultIntent());
        assertEquals(app.getString(R.string.no_network_toast),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        network = new NetworkState(NetworkState.NetworkType.WIFI, "10.0.0.2", "home");
        slip.performClick();   // the refused tap left the button off; this one turns it on again
        assertEquals(PermissionManagerActivity.RESULT_CODE, shadowOf(page).getResultCode());
        assertEquals(true, shadowOf(page).getResultIntent().getBooleanExtra("has_private", false));
        slip.performClick();
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("has_private", true));

        page.findViewById(R.id.call_detail).performClick();
        assertEquals(AutoCallConnectDetailActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callExplanationShowsItsTitle() {
        Activity page = Robolectric.buildActivity(AutoCallConnectDetailActivity.class,
                new Intent(app, AutoCallConnectDetailActivity.class)).setup().get();
        assertEquals(app.getString(R.string.call_auto_connect), title(page));
    }

    @Test
    public void recordingExplanationShowsItsTitle() {
        Activity page = Robolectric.buildActivity(AutoRecordDetailActivity.class,
                new Intent(app, AutoRecordDetailActivity.class)).setup().get();   // as rtc's PermissionInstructionActivity
        assertEquals(app.getString(R.string.view_auto_record), title(page));
    }
}
