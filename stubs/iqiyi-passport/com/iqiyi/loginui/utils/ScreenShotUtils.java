/* Stand-in for the video-service sign-in SDK UI (com.iqiyi.loginui, not served): screenshot of the closing notice; the stand-in draws the window into a bitmap and keeps
 * it in memory only. */
package com.iqiyi.loginui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class ScreenShotUtils {
    private ScreenShotUtils() {
    }

    public static Bitmap screenShot(Activity activity) {
        if (activity == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
