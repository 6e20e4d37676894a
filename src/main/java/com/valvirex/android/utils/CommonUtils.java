package com.valvirex.android.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.valvirex.vulture.business.camera.NewCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import app.call2.AppUtils;

/**
 * Shared helpers of the video-call side: image URLs, avatar cropping, device serial, notification state and
 * gallery writes.
 */
public class CommonUtils {

    /** Request code the avatar screens read the crop result under. */
    public static final int REQUEST_CROP = 3;

    private CommonUtils() {
    }

    /** The video-call features run only from this Android version on. */
    public static boolean isSupportBuildVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Image URLs are loaded over https; a plain http address is turned into its https form. */
    public static String getImageHttpUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return uri;
        }
        if (uri.startsWith("http://")) {
            return "https://" + uri.substring("http://".length());
        }
        return uri;
    }

    /**
     * Makes an avatar of the picture at a file path (gallery pick): the face detection screen answers its JPEG bytes
     * under "avatar", which the callers read, under {@link #REQUEST_CROP}.
     */
    public static void cropJpeg(Activity activity, String path, String type) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        AppUtils.startFaceDetection(activity, path, type);
    }

    /** As {@link #cropJpeg}, for the picture at a uri (camera capture). */
    public static void cropJpegByUri(Activity activity, Uri uri, String type) {
        AppUtils.startFaceDetectionUri(activity, uri, type);
    }

    /** Crops the picture at a uri by hand; the crop screen answers a Bitmap under "data", under {@link #REQUEST_CROP}. */
    public static void cropJpegImage(Activity activity, Uri uri, String type) {
        Intent intent = new Intent(activity, NewCropActivity.class);
        intent.setDataAndType(uri, type);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber(Context context) {
        String serial = Build.SERIAL;
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return serial;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Draws the watermark over the bottom-right corner (or top-left when {@code topLeft}) of a copy of src. */
    public static Bitmap toConformBitmap(Bitmap src, Bitmap watermark, boolean topLeft) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, 0, 0, null);
        if (watermark != null) {
            float left = topLeft ? 0 : src.getWidth() - watermark.getWidth();
            float top = topLeft ? 0 : src.getHeight() - watermark.getHeight();
            canvas.drawBitmap(watermark, left, top, null);
        }
        return out;
    }

    /** Saves the bitmap as a JPEG in the pictures collection of the gallery. */
    public static boolean writeBitmapToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "capture_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
