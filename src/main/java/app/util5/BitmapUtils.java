/*
 * Decodes images from a Uri at reduced size and applies pixel transforms. decodeSampledBitmap
 * reads the bounds through getSampleSize, which rounds the factor from calculateSampleSize via
 * calculatePowerOfTwoSampleSize. It then decodes again at that size and rotates the result by the
 * EXIF angle from getExifRotation through rotateBitmap. No state is kept between calls.
 */
package app.util5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.InputStream;

import logging.Logger2;

public class BitmapUtils {

    /**
     * Null is ignored and close failures are only logged, so this can sit in finally blocks.
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final Exception e) {
            Logger2.error(e, "get exception here");
        }
    }

    /**
     * Takes the larger of two factors, each disabled by -1: ceil(sqrt(w*h/reqPixelSize)) and
     * min(floor(w/reqSize), floor(h/reqSize)). For 4000x3000 with reqSize 1000 and reqPixelSize
     * 1000000 these are 4 and 3, giving 4; both -1 gives 1.
     */
    public static int calculateSampleSize(final BitmapFactory.Options options, final int reqSize,
                                          final int reqPixelSize) {
        final double originalWidth = options.outWidth;
        final double originalHeight = options.outHeight;
        int potentialWidth;
        int potentialHeight;

        if (reqPixelSize == -1) {
            potentialWidth = 1;
        } else {
            potentialWidth = (int) Math.ceil(Math.sqrt((originalWidth * originalHeight) / reqPixelSize));
        }
        if (reqSize == -1) {
            // This 128 never reaches the caller: with reqSize -1 every branch below returns
            // potentialWidth or 1.
            potentialHeight = 128;
        } else {
            // A side shorter than reqSize makes this 0, which loses to the pixel factor.
            potentialHeight = (int) Math.min(Math.floor(originalWidth / reqSize),
                    Math.floor(originalHeight / reqSize));
        }

        if (potentialHeight < potentialWidth) {
            return potentialWidth;
        } else {
            if (reqPixelSize == -1 && reqSize == -1) {
                return 1;
            } else if (reqSize == -1) {
                return potentialWidth;
            }

            return potentialHeight;
        }
    }

    /**
     * Factors up to 8 round up to 1, 2, 4 or 8, and larger ones round up to a multiple of 8: 3
     * gives 4, 5 gives 8, 13 gives 16, 17 gives 24.
     */
    public static int calculatePowerOfTwoSampleSize(final BitmapFactory.Options options, final int reqSize,
                                                    final int reqPixelSize) {
        int sampleSize = calculateSampleSize(options, reqSize, reqPixelSize);
        int result;

        if (sampleSize <= 8) {

            result = 1;

            while (result < sampleSize) {
                result <<= 1;
            }
        } else {
            result = ((sampleSize + 7) / 8) * 8;
        }

        return result;

    }

    public static Bitmap decodeSampledBitmap(final Context context, final Uri imageUri, final int maxSideInPx,
                                             final int targetPixelCount) {
        Bitmap result = null;
        InputStream input = null;

        if (context == null || imageUri == null) {
            return null;
        }

        try {
            // The bounds-only decode consumes the first stream, so a fresh one is opened for the
            // pixel decode.
            input = context.getContentResolver().openInputStream(imageUri);
            int sampleSize = getSampleSize(input, maxSideInPx, targetPixelCount);
            closeQuietly(input);
            input = context.getContentResolver().openInputStream(imageUri);
            if (input == null) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;

            // The Uri path is read as a file path for EXIF; if no readable file is there, the
            // angle is 0 and the image stays unrotated.
            String mDiskPath = imageUri.getPath();
            if (mDiskPath != null) {
                int type = getExifRotation(mDiskPath);
                Bitmap mBitmap = BitmapFactory.decodeStream(input, null, options);

                // The early returns below still pass through finally, so the stream is closed on
                // every path.
                if (type != 0) {
                    if (mBitmap != null) {
                        result = rotateBitmap(mBitmap, type);

                    } else {
                        return mBitmap;
                    }
                } else {
                    return mBitmap;
                }

            } else {
                result = BitmapFactory.decodeStream(input, null, options);
            }

        } catch (final FileNotFoundException e) {
            Logger2.error(e, "get exception here");
        } catch (final OutOfMemoryError e) {
            // A decode that runs out of memory yields null rather than crashing.
            Logger2.error(e, "get exception here");
        } finally {
            closeQuietly(input);
        }

        return result;
    }

    /**
     * Decodes only the bounds and returns 1 for a null stream, an unknown size or any error; the
     * stream is left open for the caller to close.
     */
    public static int getSampleSize(final InputStream localStream, final int maxSideInPx, final int targetPixelCount) {
        if (localStream == null) {
            return 1;
        }

        int sampleSize = 1;

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(localStream, null, options);

            if (options.outHeight > 0 && options.outWidth > 0) {
                sampleSize = calculatePowerOfTwoSampleSize(options, maxSideInPx, targetPixelCount);
            }
        } catch (final OutOfMemoryError e) {
            Logger2.error(e, "get exception here");
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }

        return sampleSize;
    }

    /**
     * Gives 90, 180 or 270 for the matching rotation tags; normal, missing or mirrored
     * orientations and unreadable files give 0.
     */
    public static int getExifRotation(final String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
        return 0;
    }

    /**
     * Draws the source into a new same-size ARGB_8888 bitmap whose red, green and blue are
     * multiplied by the weights, with alpha kept. Weights 1, 0.5, 0 turn (200, 100, 50) into (200,
     * 50, 0), and the source is left unchanged.
     */
    public static Bitmap applyColorScale(Bitmap original, float redWeight, float greenWeight,
                                         float blueWeight) {

        Bitmap mutableBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);

        Paint paint = new Paint();

        ColorMatrix ITURGBPrimaries = new ColorMatrix();
        ITURGBPrimaries.setScale(redWeight, greenWeight, blueWeight, 1.0f);

        ColorMatrix lightnessAdjust = new ColorMatrix();
        lightnessAdjust.postConcat(ITURGBPrimaries);

        paint.setColorFilter(new ColorMatrixColorFilter(lightnessAdjust));

        canvas.drawBitmap(original, 0, 0, paint);

        return mutableBitmap;
    }

    /**
     * For 90 or 270 the width and height swap. On OutOfMemoryError the input is returned
     * unrotated, and it is never recycled here.
     */
    public static Bitmap rotateBitmap(Bitmap mBitmap, int type) {
        Bitmap newBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(type);
        try {
            newBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                    mBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Logger2.error(e, "get exception here");
        }
        return newBitmap != null ? newBitmap : mBitmap;
    }
}
