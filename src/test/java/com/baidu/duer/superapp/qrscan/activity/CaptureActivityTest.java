package com.baidu.duer.superapp.qrscan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.qrscan.QrCodeManager;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;

import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The QR scanner that binding a display opens: it shows the title and hint it was opened with, and closes when its
 * caller is done with it (the stop event).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void showsTheCallersTitleAndHintAndClosesOnStop() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        ShowDeviceBindManager.getInstance().startQrScan("Bind a display", "Scan the code on the display", 0, "general_show");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, opened).setup();
        CaptureActivity scanner = controller.get();
        assertEquals("Bind a display", scanner.titleView.getText().toString());
        assertEquals("Scan the code on the display", scanner.hintView.getText().toString());
        assertFalse(scanner.isFinishing());

        QrCodeManager.getInstance().stopQrScan(app);
        assertTrue(scanner.isFinishing());
        controller.destroy();
    }
}
