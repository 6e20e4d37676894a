/*
 * Wraps a Drawable by passing it to the DelegatingDrawable base, but reports its intrinsic width
 * and height from the attached SizedImage rather than from the wrapped drawable.
 */
package drawable;

import android.graphics.drawable.Drawable;

import graphics.DelegatingDrawable;

import image.SizedImage;

public class DrawableWrapper extends DelegatingDrawable implements Drawable.Callback {
    public final SizedImage source;

    public DrawableWrapper(Drawable drawable, SizedImage data) {
        super(drawable);
        source = data;
    }

    @Override
    public int getIntrinsicHeight() {
        return source.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return source.getWidth();
    }

}
