package com.baidu.duer.superapp.user.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.baidu.duer.superapp.user.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The avatar crop screen, started by class as UserManager.startImageCrop starts it. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private Intent cropIntent(Uri image) {
        Intent intent = new Intent(app, ImageCropActivity.class);
        intent.putExtra("extra_business_from", 1);
        intent.setData(image);
        return intent;
    }

    @Test
    public void cancelReturnsCanceled() {
        ActivityController<ImageCropActivity> controller =
                Robolectric.buildActivity(ImageCropActivity.class, cropIntent(Uri.fromFile(new File(app.getCacheDir(), "a.jpg"))));
        ImageCropActivity activity = controller.setup().get();
        activity.findViewById(R.id.image_corp_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableImageClosesTheScreen() throws Exception {
        ActivityController<ImageCropActivity> controller =
                Robolectric.buildActivity(ImageCropActivity.class, cropIntent(Uri.fromFile(new File(app.getCacheDir(), "missing.jpg"))));
        ImageCropActivity activity = controller.setup().get();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
