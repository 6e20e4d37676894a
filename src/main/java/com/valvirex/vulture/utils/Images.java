package com.valvirex.vulture.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Bitmap shaping for the avatars the video-call screens draw.
 */
public final class Images {

    private Images() {
    }

    /**
     * The picture at path cut around its centre to the ratio width:height and scaled to exactly
     * width x height; null when the file can't be decoded or a size is not positive.
     */
    public static Bitmap clipRatioImage(String path, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        int cropW = srcW;
        int cropH = (int) ((long) srcW * height / width);
        if (cropH > srcH) {
            cropH = srcH;
            cropW = (int) ((long) srcH * width / height);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        if (cropped != scaled && cropped != source) {
            cropped.recycle();
        }
        if (source != scaled) {
            source.recycle();
        }
        return scaled;
    }

    /**
     * The background drawable backgroundRes with image drawn into rect (in the background's
     * pixels); null when the background can't be decoded.
     */
    public static Bitmap mergeImage(Context context, int backgroundRes, Rect rect, Bitmap image) {
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), backgroundRes);
        if (background == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(background, 0, 0, null);
        if (image != null) {
            canvas.drawBitmap(image, null, rect, null);
        }
        background.recycle();
        return out;
    }
}
