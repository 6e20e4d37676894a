package velrovo;

import android.content.res.Resources;

/**
 * A size in device pixels as the density-independent pixels that JS works in.
 */
public final class PixelConverter {
    private PixelConverter() {
    }

    public static float convert(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
