package com.baidu.duer.superapp.core.webview.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;

import com.baidu.duer.superapp.core.HostApplication;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A web page's photo input (the web screens' "from camera" choice, e.g. the phone service's pages): the camera app is
 * asked to write the photo to a new picture file through the app's web file provider, and the photo it writes there
 * is the file the page then uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonFileProviderTest {

    /**
     * FileProvider keeps each authority's paths for the process, and each test has directories of its own: an earlier
     * test's paths would refuse this test's files.
     */
    private static void forgetProviderPaths() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void cameraWritesThePhotoThroughTheWebProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        forgetProviderPaths();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCaptureHelper helper = new ImageCaptureHelper();
        helper.handleFileChooser(page, new WebChromeClient.FileChooserParams() {   // <input type="file" accept="image/*" capture>
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return true;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT);
            }
        }, true);

        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        assertEquals(2, asked.requestCode);
        Uri target = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", target.getScheme());
        assertEquals(app.getPackageName() + ".webprovider", target.getAuthority());

        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 7, 8, 9, (byte) 0xFF, (byte) 0xD9};
        try (OutputStream out = app.getContentResolver().openOutputStream(target)) {   // as the camera app does
            out.write(jpeg);
        }
        assertArrayEquals(jpeg, Files.readAllBytes(helper.getCaptureFile().toPath()));
    }
}
