/* Stand-in for the image pipeline's forwarding drawable (package graphics, renamed; absent from the first commit):
 * a drawable that draws through the drawable it wraps, passes its bounds, level, state, alpha and color filter on,
 * and hands the wrapped drawable's invalidate and schedule requests to its own callback. */
package graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DelegatingDrawable extends Drawable implements Drawable.Callback {
    private final Drawable mDelegate;

    public DelegatingDrawable(Drawable delegate) {
        mDelegate = delegate;
        if (delegate != null) {
            delegate.setCallback(this);
        }
    }

    public Drawable getDelegate() {
        return mDelegate;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDelegate != null) {
            mDelegate.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDelegate != null) {
            mDelegate.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mDelegate != null) {
            mDelegate.setColorFilter(colorFilter);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return mDelegate == null ? android.graphics.PixelFormat.TRANSPARENT : mDelegate.getOpacity();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mDelegate != null) {
            mDelegate.setBounds(bounds);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        return mDelegate != null && mDelegate.setLevel(level);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return mDelegate != null && mDelegate.setState(state);
    }

    @Override
    public boolean isStateful() {
        return mDelegate != null && mDelegate.isStateful();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDelegate == null ? -1 : mDelegate.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDelegate == null ? -1 : mDelegate.getIntrinsicHeight();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
