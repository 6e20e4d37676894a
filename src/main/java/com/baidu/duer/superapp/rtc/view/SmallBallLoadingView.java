/*
 * Two-ball loading indicator whose balls swap sides in a loop. startAnimation builds two 666 ms
 * animators running from 0 to maxOffset: the forward one moves the left ball right and the right
 * ball left, and the backward one does the reverse. Each animator's end listener starts the other
 * while running is true. onDraw places both balls from leftOffset and rightOffset, and
 * stopAnimation clears running before cancelling so that the end listeners restart nothing.
 */
package com.baidu.duer.superapp.rtc.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.obvovik.call.R;

public class SmallBallLoadingView extends View {
    public Paint paint;

    public ValueAnimator forwardAnimator;
    public ValueAnimator backwardAnimator;

    /**
     * Travel of each ball in dp; with a 4 dp radius the centres range from 4 to 18 dp, inside the
     * 24 dp width.
     */
    public float maxOffset = 14;
    public float leftOffset = 0;
    public float rightOffset = maxOffset;
    public boolean running = false;
    public float density = 1;
    public String animationName = "aim1";

    public SmallBallLoadingView(Context context) {
        super(context);
        initPaint(context);
    }

    public SmallBallLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startAnimation() {
        // Repeated starts are ignored, so only one pair of animators runs.
        if (running) {
            return;
        }

        leftOffset = 0;
        rightOffset = maxOffset;
        running = true;

        final Interpolator interpolator1 = PathInterpolatorCompat.create(0.33f, 0.00f, 0.15f, 1.00f);
        forwardAnimator = ValueAnimator.ofFloat(0, maxOffset);
        forwardAnimator.setInterpolator(interpolator1);
        forwardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                leftOffset = value;
                rightOffset = maxOffset - value;
                invalidate();
            }
        });

        forwardAnimator.addListener(forwardListener);
        forwardAnimator.setDuration(666);
        // Only the forward animator starts here; forwardListener starts the backward one when the
        // forward pass ends.
        forwardAnimator.start();

        backwardAnimator = ValueAnimator.ofFloat(0, maxOffset);
        backwardAnimator.setInterpolator(interpolator1);
        backwardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                leftOffset = maxOffset - value;
                rightOffset = value;
                invalidate();
            }
        });

        backwardAnimator.addListener(backwardListener);
        backwardAnimator.setDuration(666);

        setVisibility(VISIBLE);
    }

    public void stopAnimation() {
        // running is cleared first because cancel also ends an animator, and onAnimationEnd would
        // otherwise start the other one again.
        running = false;
        if (backwardAnimator != null) {
            backwardAnimator.cancel();
            backwardAnimator = null;
        }

        if (forwardAnimator != null) {
            forwardAnimator.cancel();
            forwardAnimator = null;
        }
        // INVISIBLE keeps the view's space in the layout.
        setVisibility(INVISIBLE);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(R.color.color_f7901e));
        // Centres are shifted by the 4 dp radius and scaled by density; at density 2 and
        // leftOffset 7 the first centre is at x = 22 px. The second ball is drawn last, so it
        // covers the first where they overlap.
        canvas.drawCircle((leftOffset + 4) * density, 4 * density, 4 * density, paint);
        paint.setColor(getResources().getColor(R.color.color_fdbb30));
        canvas.drawCircle((rightOffset + 4) * density, 4 * density, 4 * density, paint);
    }

    public final void log(String msg) {}

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 24 × 8 dp whatever the parent's specs, for example 48 × 16 px at density 2.
        this.setMeasuredDimension((int) (24 * density), (int) (density * 8));
    }

    public Animator.AnimatorListener forwardListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Starts the backward pass only while the view has not been stopped, which keeps the
            // two passes alternating.
            if (running && backwardAnimator != null) {
                backwardAnimator.start();
            }

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public Animator.AnimatorListener backwardListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Restarts the forward pass under the same condition, closing the loop.
            if (running && forwardAnimator != null) {
                forwardAnimator.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
}
