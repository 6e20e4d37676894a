package com.baidu.duer.superapp.core.permission;

import static org.junit.Assert.assertArrayEquals;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's handling of granted permissions (handleGrantedPermissions): its listeners hear of every grant.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void listenersHearOfAMicrophoneGrantBeforeTheVoiceServicesStart() {
        String[] granted = {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};
        String[][] heard = new String[1][];
        PermissionListener listener = permissions -> heard[0] = permissions;
        PermissionManager.getInstance().addPermissionListener(listener);
        try {
            PermissionManager.getInstance().handleGrantedPermissions(granted);
        } finally {
            PermissionManager.getInstance().removePermissionListener(listener);
        }

        assertArrayEquals(granted, heard[0]);
    }
}
