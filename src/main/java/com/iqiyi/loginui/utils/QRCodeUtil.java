/*
 * Encodes a string as a QR code with ZXing's QRCodeWriter into a BitMatrix, maps each cell to one
 * of two colors, and copies the resulting pixel array into an ARGB_8888 Bitmap. A null result
 * means the input was rejected or encoding failed.
 */
package com.iqiyi.loginui.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.Hashtable;

/**
 * Qr Code
 */

public class QRCodeUtil {

    /**
     * Defaults: UTF-8 text, error correction level H, margin "0", and black on white.
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix) {
        return createQRCodeBitmap(content, widthPix, heightPix, "UTF-8", "H", "0",
                Color.BLACK, Color.WHITE);
    }

    /**
     * Returns null for empty content, a negative width or height, or a WriterException. Null or
     * empty hint arguments are left out of the hint table, so ZXing's own defaults apply to them.
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix,
                                            @Nullable String character_set, @Nullable String error_correction, @Nullable String margin,
                                            @ColorInt int color_black, @ColorInt int color_white) {
        // 字符串内容判空
        if (PsdkUtils.isEmpty(content)) {
            return null;
        }

        // 宽和高>=0
        if (widthPix < 0 || heightPix < 0) {
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            //字符转码格式设置
            if (!PsdkUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            //容错率设置
            if (!PsdkUtils.isEmpty(error_correction)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            //空白边距设置
            if (!PsdkUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int pixelsData[] = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixelsData[y * widthPix + x] = color_black;// 黑色色块像素设置
                    } else {
                        pixelsData[y * widthPix + x] = color_white;// 白色色块像素设置
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // The stride of widthPix matches the row-major index used when filling the array.
            bitmap.setPixels(pixelsData, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
