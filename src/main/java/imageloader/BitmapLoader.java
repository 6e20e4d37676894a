package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes a bitmap from a content or file Uri, scaled down so that neither side exceeds maxSide.
 */
public final class BitmapLoader {

    public interface OnBitmapLoadListener {
        /** The decoded bitmap, or null when the Uri can't be read. */
        void onComplete(Bitmap bitmap);
    }

    private BitmapLoader() {
    }

    public static Bitmap decode(Context context, Uri uri, int maxSide) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (maxSide > 0 && (bounds.outWidth / sample > maxSide || bounds.outHeight / sample > maxSide)) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
