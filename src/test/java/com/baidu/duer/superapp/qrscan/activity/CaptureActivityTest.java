package com.baidu.duer.superapp.qrscan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.xiaoyu.ShowManager;

import java.lang.reflect.Field;

import app.device.join.DeviceJoinHelper;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The QR scanner that joining a display opens (the add-device guide's display, a QR code join): with no title or hint
 * of the caller's it shows the scan's own, and the display type's scan guide sheet below the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void aDisplaysJoinShowsTheScansOwnTextsAndTheTypesGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);          // the user has allowed the camera
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // plays the beep
        Field showContext = ShowManager.class.getDeclaredField("mContext");
        showContext.setAccessible(true);
        showContext.set(ShowManager.getInstance(), app);                     // as ShowManager.init keeps it

        DeviceJoinHelper.joinByClientTypeAt("SHOW", 4);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, opened).setup();
        CaptureActivity scanner = controller.get();
        assertEquals("扫一扫", scanner.titleView.getText().toString());
        assertEquals("将设备屏幕上的二维码放入框内", scanner.hintView.getText().toString());
        assertEquals("SHOW", scanner.clientType);
        assertNotNull(scanner.bottomSheetBehavior);                           // the guide sheet is set up
        assertNotNull(scanner.mediaPlayer);                                   // the ringer is on: the beep is ready
        controller.destroy();
    }
}
