package com.baidu.duer.superapp.watch.setting.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.permission.PermissionActivity;
import com.baidu.duer.superapp.watch.R;

import app.util5.ResourceUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Watch number code sheet: a code image that cannot be saved is not reported as saved. */
@RunWith(RobolectricTestRunner.class)
public class WatchDeviceQrCodeDialogFragmentTest {
    @Test
    public void aFailedSaveIsReportedAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a file stands where the image's folder should be, so the image file cannot be opened
        File folder = new File(Environment.getExternalStorageDirectory(), "jalvozo");
        folder.mkdirs();
        new File(folder, "invite").createNewFile();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WatchDeviceQrCodeDialogFragment sheet = WatchDeviceQrCodeDialogFragment.Companion.newInstance("Watch", "123456");
        sheet.show(host.getSupportFragmentManager(), "code");
        shadowOf(Looper.getMainLooper()).idle();
        sheet.getDialog().findViewById(R.id.save_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asking = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asking.getComponent().getClassName());
        Robolectric.buildActivity(PermissionActivity.class, asking).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.capture_list_save_fail), ShadowToast.getTextOfLatestToast());
    }
}
