package com.baidu.duer.superapp.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map module's location: when the user unlocks the phone and the app still has no valid fix, locating starts
 * again; with a valid fix it is left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class MapUserPresentTest {

    @Test
    public void unlockingRestartsLocatingOnlyWithoutAFix() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MapManager map = MapManager.getInstance();
        map.init5(app);   // as MapModule starts it
        try {
            map.locationClient.stop();
            map.currentLocation = null;
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(map.locationClient.isStarted());

            map.locationClient.stop();
            BDLocation fix = new BDLocation();
            fix.setLocType(BDLocation.TypeNetWorkLocation);
            map.currentLocation = fix;
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(map.locationClient.isStarted());
        } finally {
            map.locationClient.stop();
        }
    }
}
