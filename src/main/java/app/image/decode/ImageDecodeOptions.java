/*
 * Holds an immutable set of image decode settings, copied from an ImageDecodeOptionsBuilder
 * through its getters when the object is built. Equality and hashing cover the animation,
 * progressive, all-frames and thumbnail flags, the bitmap config and the color space, so two
 * options that differ only in quality act as the same map key. DEFAULT holds what an untouched
 * builder produces.
 */
package app.image.decode;

import android.graphics.Bitmap;

import android.graphics.ColorSpace;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * 配置图像解码选项的类
 */
@Immutable
public class ImageDecodeOptions {
    /**
     * Built during class initialization from a builder with no setters called, so it carries the
     * builder's field defaults.
     */
    public static final ImageDecodeOptions DEFAULT = newBuilder().build();
    /**
     * 采用的Bitmap.Config，默认是ARGB_8888
     */
    public final Bitmap.Config bitmapConfig;
    /**
     * 是否解码为动画
     */
    public final boolean decodeAnimated;
    /**
     * 是否要解码所有的帧
     */
    public final boolean decodeAllFrames;
    /**
     * 是否解码缩略图
     */
    public final boolean decodeThumbnail;
    /**
     * 增量式加载图片相关配置
     */
    public final boolean decodeProgressive;

    /**
     * 解码质量
     */
    public final int quality;
    /**
     * May be null; hashCode maps null to 0.
     */
    public final @Nullable ColorSpace colorSpace;

    public ImageDecodeOptions(ImageDecodeOptionsBuilder builder) {
        this.quality = builder.getQuality();
        this.decodeAnimated = builder.getDecodeAnimated();
        this.decodeProgressive = builder.getDecodeProgressive();
        this.decodeAllFrames = builder.getDecodeAllFrames();
        this.decodeThumbnail = builder.getDecodeThumbnail();
        this.bitmapConfig = builder.getBitmapConfig();
        this.colorSpace = builder.getColorSpace();
    }

    /**
     * 用来比较两个解码配置是否相同（不比较quality）
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ImageDecodeOptions that = (ImageDecodeOptions) o;

        // colorSpace is compared by reference, not with equals, and bitmapConfig by enum identity.
        return this.decodeAnimated == that.decodeAnimated
                && this.decodeProgressive == that.decodeProgressive
                && this.decodeAllFrames == that.decodeAllFrames
                && this.decodeThumbnail == that.decodeThumbnail
                && this.bitmapConfig == that.bitmapConfig
                && this.colorSpace == that.colorSpace;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (decodeAnimated ? 1 : 0);
        result = 31 * result + (decodeProgressive ? 1 : 0);
        result = 31 * result + (decodeAllFrames ? 1 : 0);
        result = 31 * result + (decodeThumbnail ? 1 : 0);
        // Uses the enum ordinal, so bitmapConfig must be non-null here and in toString.
        result = 31 * result + bitmapConfig.ordinal();
        result = 31 * result + (colorSpace != null ? colorSpace.hashCode() : 0);

        return result;
    }

    public static ImageDecodeOptions getDefault() {
        return DEFAULT;
    }

    public static ImageDecodeOptionsBuilder newBuilder() {
        return new ImageDecodeOptionsBuilder();
    }

    @Override
    public String toString() {
        // A null Locale applies no localization; default options print as
        // "100-false-false-false-false-ARGB_8888-null".
        return String.format(
                (java.util.Locale) null,
                "%d-%b-%b-%b-%b-%s-%s",
                quality,
                decodeAnimated,
                decodeProgressive,
                decodeAllFrames,
                decodeThumbnail,
                bitmapConfig.name(),
                colorSpace
        );
    }
}
