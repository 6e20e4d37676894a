package com.baidu.duer.superapp.core.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The runtime-permission prompt that PermissionUtil.requestPermissions opens: the screen asks the system for the
 * caller's permissions, closes on the answer, and the caller then hears which of them are still denied.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void promptAsksForThePermissionsAndReportsThoseStillDenied() {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        final String[][] denied = new String[1][];
        final String[][] granted = new String[1][];
        PermissionUtil.requestPermissions(app, asked, new PermissionCallback() {
            @Override
            public void onDenied(String[] deniedPermissions, boolean alwaysDeniedAfterRequest, boolean cancelled) {
                denied[0] = deniedPermissions;
            }

            @Override
            public void onGranted(String[] grantedPermissions) {
                granted[0] = grantedPermissions;
            }

            @Override
            public void showRationale(String[] rationalePermissions) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, opened).setup();
        PermissionActivity prompt = controller.get();
        assertArrayEquals(asked, shadowOf(prompt).getLastRequestedPermission().requestedPermissions);

        // the user allows the camera only
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        prompt.onRequestPermissionsResult(PermissionActivity.REQUEST_CODE, asked, new int[]{0, -1});
        assertTrue(prompt.isFinishing());
        controller.pause().stop().destroy();

        assertNull(granted[0]);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, denied[0]);
    }
}
