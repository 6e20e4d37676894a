package lk;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/**
 * Loads images for custom-drawn views (e.g. the call screens' DeviceAvatarView) as bitmaps.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    /** Loads url as a bitmap and hands it to callback on the main thread. */
    public static void loadBitmap(Context context, String url, ImageLoadCallback callback) {
        Glide.with(context).asBitmap().load(url).into(callback);
    }
}
