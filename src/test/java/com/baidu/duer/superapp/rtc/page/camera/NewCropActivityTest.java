package com.baidu.duer.superapp.rtc.page.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;

import java.io.File;
import java.io.FileOutputStream;

import app.call2.AppUtils;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Cropping a photo for an avatar (the crop step the avatar pickers open with the camera's photo): confirming
 * returns the framed picture as a 320x320 bitmap; a camera photo without its file closes as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCropActivityTest {

    @Test
    public void confirmingReturnsTheCroppedPictureAndAMissingPhotoCancels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        File photo = new File(app.getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.startCropUri(picker, Uri.fromFile(photo), NewCropActivity.TYPE_CAMERA);
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(NewCropActivity.class.getName(), asked.intent.getComponent().getClassName());

        NewCropActivity crop = Robolectric.buildActivity(NewCropActivity.class, asked.intent).setup().get();
        for (int wait = 0; wait < 50; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        crop.sureButton.performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = shadowOf(crop).getResultIntent().getParcelableExtra("data");
        assertEquals(320, cropped.getWidth());
        assertEquals(320, cropped.getHeight());

        NewCropActivity noPhoto = Robolectric.buildActivity(NewCropActivity.class,
                new Intent(app, NewCropActivity.class).setType(NewCropActivity.TYPE_CAMERA)).setup().get();
        assertTrue(noPhoto.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noPhoto).getResultCode());
    }
}
