package com.baidu.duer.superapp.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.R;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Bluetooth check a device connection runs first (DeviceUtils.startBluetoothUtilActivity): with the location and
 * Bluetooth permissions held, the transparent screen asks the user to turn Bluetooth on or location on, and a refusal
 * reaches the caller's onFail with the reason; Bluetooth turned on reaches its onSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothUtilActivityTest {
    private Application app;
    private final String[] outcome = new String[1];
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // the system's Bluetooth prompt
        ResolveInfo prompt = new ResolveInfo();
        prompt.activityInfo = new ActivityInfo();
        prompt.activityInfo.packageName = "com.android.settings";
        prompt.activityInfo.name = "RequestEnable";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), prompt);
        // the screen on top, from which the check asks for the location permission
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        opened.add(Robolectric.buildActivity(Activity.class).setup());
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
    }

    private BluetoothUtilActivity startCheck() {
        DeviceUtils.startBluetoothUtilActivity(new BleUtils.PairCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onFail(String errorMsg) {
                outcome[0] = errorMsg;
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BluetoothUtilActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<BluetoothUtilActivity> screen = Robolectric.buildActivity(BluetoothUtilActivity.class, started).setup();
        opened.add(screen);
        return screen.get();
    }

    @Test
    public void bluetoothPromptAnswerReachesTheCaller() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        BluetoothUtilActivity screen = startCheck();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
        assertNull(outcome[0]);

        shadowOf(screen).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.device_bt_open_error), outcome[0]);
        assertTrue(screen.isFinishing());

        BluetoothUtilActivity again = startCheck();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("success", outcome[0]);
    }

    @Test
    public void noBluetoothPromptFailsTheCaller() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), "com.android.settings");
        BluetoothUtilActivity screen = startCheck();
        assertEquals(app.getString(R.string.device_bt_open_error), outcome[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void locationLeftOffFailsTheCaller() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        BluetoothUtilActivity screen = startCheck();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.baidu.duer.superapp.commonui.R.id.tv_cancel).performClick();
        assertEquals(app.getString(R.string.device_enable_location_failed), outcome[0]);
        assertTrue(screen.isFinishing());
    }
}
