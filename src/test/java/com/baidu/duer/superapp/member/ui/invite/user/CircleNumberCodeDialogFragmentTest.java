package com.baidu.duer.superapp.member.ui.invite.user;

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
import com.baidu.duer.superapp.member.R;

import app.util5.ResourceUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Circle number code sheet: a code image that cannot be saved is not reported as saved. */
@RunWith(RobolectricTestRunner.class)
public class CircleNumberCodeDialogFragmentTest {
    @Test
    public void aFailedSaveIsReportedAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a file stands where the image's folder should be, so the image file cannot be opened
        new File(Environment.getExternalStorageDirectory(), "invite").createNewFile();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CircleNumberCodeDialogFragment sheet = CircleNumberCodeDialogFragment.Companion.newInstance(
                "Home", "123456", false, false, false, false, false, null, null, null);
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
