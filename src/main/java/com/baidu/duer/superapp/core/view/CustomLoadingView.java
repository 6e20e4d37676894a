/*
 * Draws three filled dots in a row and enlarges one at a time so the large dot steps across them.
 * A repeating ValueAnimator counts from 0 to 3 over 750 ms; its listener rewrites radii and
 * requests a redraw. onDraw computes the dot positions and sizes from the view's size on first
 * use. The animation starts when the view or its window becomes visible, and stops when either is
 * hidden or the view is detached.
 */
package com.baidu.duer.superapp.core.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.R;

public class CustomLoadingView extends View {

    public int dotColor;
    public Paint paint;
    public int[] radii = new int[3];
    public int[] centersX = new int[3];
    public int centerY;
    public int activeRadius;
    public int inactiveRadius;
    public ValueAnimator animator;

    public CustomLoadingView(Context context) {
        super(context);
        // Default dot color, also used as the fallback when the loadingColor attribute is absent.
        dotColor = Color.parseColor("#CC000000");
        initPaint();
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads loadingColor from XML or the theme; the TypedArray is recycled once the color has
        // been read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomLoading, defStyleAttr, 0);
        dotColor = typedArray.getColor(R.styleable.CustomLoading_loadingColor,
                Color.parseColor("#CC000000"));
        typedArray.recycle();
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(dotColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public final void startAnimation() {
        if (animator == null) {
            // The animator is created once and reused across start and stop cycles.
            animator = ValueAnimator.ofInt(0, 3);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // A listener is added on every call, and stopAnimation removes all listeners, so each
        // start that follows a stop leaves exactly one listener.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value 3, reached at the end of each cycle, matches no dot, so all three are
                // small for that frame.
                int lastIndex = (int)animation.getAnimatedValue();
                for (int i=0;i<3;i++){
                    if (i == lastIndex){
                        radii[i] = activeRadius;
                    }else {
                        radii[i] = inactiveRadius;
                    }
                }
                postInvalidate();
            }
        });
        animator.start();
    }

    public final void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Removing the listeners stops radii updates and redraw requests.
            animator.removeAllUpdateListeners();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // activeRadius 0 marks the geometry as not computed; if the height is still 0, it is
        // retried on the next draw.
        if (activeRadius == 0) {
            // For example, a height of 20 gives an active radius of 10 and an inactive radius of
            // 6.
            activeRadius = getHeight() / 2;
            inactiveRadius = (int) (activeRadius * 0.6);
            centerY = getHeight() / 2;

            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    centersX[i] = activeRadius;
                } else if (i == 1) {
                    centersX[i] = getWidth() / 2;
                } else {
                    // The outer dots sit one active radius in from each edge, so an enlarged dot
                    // still fits inside the width.
                    centersX[i] = getWidth() - activeRadius;
                }
                radii[i] = inactiveRadius;
            }
        }

        for (int i = 0; i < 3; i++) {
            // save and restore keep each translation from adding to the next dot's.
            canvas.save();
            canvas.translate(centersX[i], centerY);
            canvas.drawCircle(0, 0, radii[i], paint);
            canvas.restore();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
