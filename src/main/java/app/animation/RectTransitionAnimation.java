/*
 * Animates a view's bounds from a start rectangle to an end rectangle by calling layout() on each
 * frame with interpolated edges, eased by a DecelerateInterpolator. Every constructor funnels into
 * the coordinate form.
 */
package app.animation;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class RectTransitionAnimation extends Animation {
    public View view;
    public int startLeft;
    public int endLeft;
    public int startTop;
    public int endTop;
    public int startRight;
    public int endRight;
    public int startBottom;
    public int endBottom;

    /**
     * Both views' current bounds are read once here, so later layout changes of end are not
     * followed.
     */
    public RectTransitionAnimation(View view, View end, int duration) {
        this(view, view.getLeft(), view.getTop(), view.getRight(), view.getBottom(), end.getLeft(), end.getTop(),
                end.getRight(), end.getBottom(), duration);
    }

    public RectTransitionAnimation(View view, Rect start, Rect end, int duration) {
        this(view, start.left, start.top, start.right, start.bottom, end.left, end.top, end.right, end.bottom,
                duration);
    }

    public RectTransitionAnimation(View view, int startLeft, int startTop,
                                   int startRight, int startBottom, int endLeft, int endTop, int endRight, int endBottom, int duration) {

        this.view = view;
        this.endLeft = endLeft;
        this.endTop = endTop;
        this.endRight = endRight;
        this.endBottom = endBottom;
        this.startLeft = startLeft;
        this.startTop = startTop;
        this.startRight = startRight;
        this.startBottom = startBottom;
        setDuration(duration);
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Each edge is start + (end - start) * t, truncated to int: startLeft 0 and endLeft 100 at
        // t 0.5 give 50. The Transformation is left untouched because the view is moved by
        // layout() directly.
        view.layout((int) (startLeft + (endLeft - startLeft) * interpolatedTime),
                (int) (startTop + (endTop - startTop) * interpolatedTime),
                (int) (startRight + (endRight - startRight) * interpolatedTime), (int) (startBottom + (endBottom - startBottom) * interpolatedTime));
    }
}
