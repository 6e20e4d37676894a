/*
 * A page indicator that draws its points with two caller-supplied drawables, one for normal and
 * one for selected. It keeps the standard three view constructors. setDrawables records both
 * drawables and sizes their bounds from their intrinsic dimensions.
 */
package app.menu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.baidu.swan.menu.viewpager.PointPageIndicator;

public class DrawableIndicator extends PointPageIndicator {

    public DrawableIndicator(Context context) {
        super(context);
    }

    public DrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both drawables must be non-null because their intrinsic sizes are read. Each rect is
     * anchored at the origin, so a 12x8 drawable gives bounds (0,0,12,8). Returns this so calls
     * can be chained.
     */
    @Override
    public DrawableIndicator setDrawables(Drawable normal, Drawable selected) {
        normalDrawable = normal;
        selectedDrawable = selected;
        normalRect.set(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
        selectedRect.set(0, 0, selected.getIntrinsicWidth(), selected.getIntrinsicHeight());
        return this;
    }
}
