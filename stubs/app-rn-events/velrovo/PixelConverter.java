/* Stand-in for the React Native pixel converter velrovo.PixelConverter (package absent from the first commit): a size
 * in device pixels as the density-independent pixels that JS works in. */
package velrovo;

import android.content.res.Resources;

public final class PixelConverter {
    private PixelConverter() {
    }

    public static float convert(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
