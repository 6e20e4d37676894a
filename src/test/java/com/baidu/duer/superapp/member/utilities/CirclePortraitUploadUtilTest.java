package com.baidu.duer.superapp.member.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Family circle: a member's portrait taken with the camera. The camera is asked (front-facing) to write the photo
 * to a new picture file through the app's member file provider; the photo it writes there is what the circle
 * reads back. Without a camera app the intent carries no target.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePortraitUploadUtilTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void cameraWritesThePortraitIntoTheNewPictureFile() throws Exception {
        installCamera();
        File photo = CirclePortraitUploadUtilKt.createImageFile(app);
        assertTrue(photo.getName().startsWith("JPEG_") && photo.getName().endsWith(".jpg"));

        Intent capture = CirclePortraitUploadUtilKt.createTakePictureIntent(app, photo);
        Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(target);
        assertEquals("content", target.getScheme());
        assertEquals(app.getPackageName() + ".member.fileprovider", target.getAuthority());
        assertTrue(capture.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false));

        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (OutputStream out = app.getContentResolver().openOutputStream(target)) {   // as the camera app does
            out.write(jpeg);
        }
        assertArrayEquals(jpeg, java.nio.file.Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void withoutACameraTheIntentHasNoTarget() throws Exception {
        File photo = CirclePortraitUploadUtilKt.createImageFile(app);
        Intent capture = CirclePortraitUploadUtilKt.createTakePictureIntent(app, photo);
        assertNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertFalse(capture.hasExtra("android.intent.extra.USE_FRONT_CAMERA"));
    }
}
