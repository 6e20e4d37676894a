/*
 * Turns encoded image bytes, given raw or as a Base64 string, into downscaled Bitmaps. byte2Bitmap
 * and string2Bitmap decode at a fixed 1/8 scale. decodeSampledBitmapFromByteArray instead reads
 * the image bounds first, asks calculateInSampleSize for a factor that fits a target size, then
 * decodes again with that factor. The methods keep no state and return null when decoding yields
 * no image.
 */
package com.iqiyi.loginui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class BitmapUtils {

    public static Bitmap byte2Bitmap(byte[] imagedata) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 8 makes the decoder keep one pixel in eight per side, so an 800x800
        // image comes back as 100x100.
        options.inSampleSize = 8;
        ByteArrayInputStream isBm = new ByteArrayInputStream(imagedata);
        Bitmap bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(isBm, null, options)).get();
        try {
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Picks the smaller of the rounded height and width ratios, so the sampled image stays roughly
     * at least as large as the request on one side. Example: outHeight 1000 and outWidth 800
     * against 200x200 give round(5.0)=5 and round(4.0)=4, so 4. If neither side exceeds the
     * request, the result stays 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromByteArray(
            byte[] imagedata, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass only fills outHeight and outWidth, which
        // calculateInSampleSize reads; its return value is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length, options);

        return bitmap;
    }

    public static Bitmap string2Bitmap(String logo) {
        ByteArrayInputStream isBm = null;
        Bitmap bitmap = null;
        try {
            // Base64.decode throws on malformed input, and the catch below turns that into a null
            // return.
            byte[] data = Base64.decode(logo, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            isBm = new ByteArrayInputStream(data);
            bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(isBm, null, options)).get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (isBm != null) {
                    isBm.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
