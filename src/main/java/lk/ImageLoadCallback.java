package lk;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Receives a bitmap that ImageLoader2.loadBitmap loaded: callers override onResourceReady.
 */
public abstract class ImageLoadCallback extends CustomTarget<Bitmap> {

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
