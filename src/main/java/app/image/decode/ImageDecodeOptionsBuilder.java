/*
 * Collects decode settings in mutable public fields. Each field has a setter that returns the same
 * builder for chaining, and a getter that the ImageDecodeOptions constructor reads when build is
 * called. Defaults are quality 100, ARGB_8888, a null color space and every flag false. copyFrom
 * seeds the fields from existing options, after which setters can change single values before
 * build.
 */
package app.image.decode;

import android.graphics.Bitmap;

import android.graphics.ColorSpace;

import javax.annotation.Nullable;

public class ImageDecodeOptionsBuilder {
    /**
     * 默认不解码成动画
     */
    public boolean decodeAnimated;
    /**
     * 是否解码所有的帧，默认false
     */
    public boolean decodeAllFrames;
    /**
     * 是否解码缩略图  默认false
     */
    public boolean decodeThumbnail;
    /**
     * 解码质量，默认100
     */
    public int quality = 100;
    /**
     * 增量解码相关，默认为false
     */
    public boolean decodeProgressive;

    /**
     * 默认ARGB_8888
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Left null unless set, and passed unchanged to the built options.
     */
    public @Nullable
    ColorSpace colorSpace;

    /**
     * 从已有的解码配置复制（不含quality）
     */
    public ImageDecodeOptionsBuilder copyFrom(ImageDecodeOptions decodeOptions) {
        decodeAnimated = decodeOptions.decodeAnimated;
        decodeProgressive = decodeOptions.decodeProgressive;
        decodeAllFrames = decodeOptions.decodeAllFrames;
        decodeThumbnail = decodeOptions.decodeThumbnail;
        bitmapConfig = decodeOptions.bitmapConfig;
        colorSpace = decodeOptions.colorSpace;
        // Returns this so a chain can follow the copy, e.g. copyFrom(opts).setQuality(80).build().
        return this;
    }

    /**
     * Each call makes a new options object from the current values, and the builder stays usable.
     * Later setter calls do not change options already built, though the ColorSpace object itself
     * is shared by reference.
     */
    public ImageDecodeOptions build() {
        return new ImageDecodeOptions(this);
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    @Nullable
    public ColorSpace getColorSpace() {
        return colorSpace;
    }

    public boolean getDecodeAllFrames() {
        return decodeAllFrames;
    }

    public boolean getDecodeAnimated() {
        return decodeAnimated;
    }

    public boolean getDecodeThumbnail() {
        return decodeThumbnail;
    }

    public int getQuality() {
        return quality;
    }

    public boolean getDecodeProgressive() {
        return decodeProgressive;
    }

    public ImageDecodeOptionsBuilder setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
        return this;
    }

    public ImageDecodeOptionsBuilder setColorSpace(@Nullable ColorSpace colorSpace) {
        this.colorSpace = colorSpace;
        return this;
    }

    public ImageDecodeOptionsBuilder setDecodeAllFrames(boolean decodeAllFrames) {
        this.decodeAllFrames = decodeAllFrames;
        return this;

    }

    public ImageDecodeOptionsBuilder setDecodeAnimated(boolean decodeAnimated) {
        this.decodeAnimated = decodeAnimated;
        return this;
    }

    public ImageDecodeOptionsBuilder setDecodeThumbnail(boolean decodeThumbnail) {
        this.decodeThumbnail = decodeThumbnail;
        return this;
    }

    /**
     * Stored as given, with no range check.
     */
    public ImageDecodeOptionsBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageDecodeOptionsBuilder setDecodeProgressive(boolean decodeProgressive) {
        this.decodeProgressive = decodeProgressive;
        return this;
    }
}
