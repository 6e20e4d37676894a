package com.baidu.blemeshota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.baidu.blemeshota.listener.OtaCallback;
import com.baidu.blemeshota.viewmodle.OTAViewModel;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * A mesh light's firmware upgrade page: it opens on the device's guide with the upgrade button; a failed upgrade
 * shows the failure with its reason, a retry hint and the "upgrade again" button; a first connection that fails
 * only turns the button into a connection retry.
 */
@RunWith(RobolectricTestRunner.class)
public class OTAActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
    }

    private OTAActivity open() {
        Intent intent = new Intent(app, OTAActivity.class)
                .putExtra("initVersion", "1.0.0").putExtra("deviceId", "dev-1").putExtra("random", "r")
                .putExtra("authValue", "a").putExtra("mac", "aa:bb:cc:dd:ee:ff")
                .putExtra("guideContent", "Hold the button for 5 seconds").putExtra("firmwareVersion", "1.1.0")
                .putExtra("xbuPid", "pid").putExtra("xbuSecret", "secret").putExtra("productId", "p-1");
        OTAActivity page = Robolectric.buildActivity(OTAActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static OtaCallback listenerOf(OTAActivity page) throws Exception {
        OTAViewModel model = new ViewModelProvider(page).get(OTAViewModel.class);
        Field field = OTAViewModel.class.getDeclaredField("otaListener");
        field.setAccessible(true);
        return (OtaCallback) field.get(model);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void failedUpgradeShowsTheReasonAndARetry() throws Exception {
        OTAActivity page = open();
        assertEquals("Hold the button for 5 seconds", text(page.getWindow().getDecorView(), R.id.ota_operating_description));
        assertEquals(app.getString(R.string.blemeshota_to_upgrade), text(page.getWindow().getDecorView(), R.id.ota_state_btn_text));

        listenerOf(page).onError(5, "timeout");
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ota_result_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ota_upgrade_layout).getVisibility());
        assertEquals(app.getString(R.string.blemeshota_upgrade_fail), text(root, R.id.ota_result_title));
        assertEquals(app.getString(R.string.blemeshota_error_message_x, "timeout"), text(root, R.id.ota_result_subtitle));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ota_result_retry_tip).getVisibility());
        assertEquals(app.getString(R.string.blemeshota_restart_the_upgrade), text(root, R.id.ota_state_btn_text));
    }

    @Test
    public void failedFirstConnectionOffersAConnectionRetry() throws Exception {
        OTAActivity page = open();
        listenerOf(page).onError(1, "no link");
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.getWindow().getDecorView();
        assertEquals(app.getString(R.string.blemeshota_conn_failed_please_try_again), text(root, R.id.ota_state_btn_text));
        assertEquals(View.GONE, root.findViewById(R.id.ota_result_layout).getVisibility());
    }
}
