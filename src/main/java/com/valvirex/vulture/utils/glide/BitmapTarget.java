package com.valvirex.vulture.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/** A Glide target that hands the loaded bitmap to the caller; nothing to release on clear. */
public abstract class BitmapTarget extends CustomTarget<Bitmap> {

    public BitmapTarget() {
    }

    public BitmapTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
