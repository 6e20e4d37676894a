/*
 * Draws two 8 dp balls in a fixed 24 by 8 dp view that swap places back and forth while loading.
 * startLoading creates two 666 ms animators over 0 to MOVE_DISTANCE, and each one's end listener
 * starts the other while mIsLoading holds, so the balls ping-pong until stopLoading clears the
 * flag and cancels both. The update listeners write the positions left1 and left2 in dp and
 * invalidate, and onDraw scales them by density.
 */
package com.valvirex.vulture.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import com.obvovik.call.R;

public class SmallBallLoadingView extends View {


    private ValueAnimator animator1;
    private ValueAnimator animator2;
    private Paint mPaint;
    /**
     * Travel in dp: a ball at 14 spans 14 to 22 dp, inside the 24 dp width.
     */
    private float MOVE_DISTANCE = 14;

    private float left1 = 0;
    private float left2 = MOVE_DISTANCE;
    private boolean mIsLoading = false;
    private float mDensity = 1;
    private String tag = "aim1";

    public SmallBallLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public SmallBallLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(getResources().getColor(R.color.color_f7901e));
        // The center is 4 dp right of the ball's left edge, and the 4 dp radius makes each ball
        // touch the top and bottom edges.
        canvas.drawCircle((left1 + 4) * mDensity, 4 * mDensity, 4 * mDensity, mPaint);
        mPaint.setColor(getResources().getColor(R.color.color_fdbb30));
        canvas.drawCircle((left2 + 4) * mDensity, 4 * mDensity, 4 * mDensity, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs; at density 3 it is 72 by 24 px.
        setMeasuredDimension((int) (24 * mDensity), (int) (8 * mDensity));
    }

    private void LOG(String log) {
        Log.i(tag, log);
    }

    private ValueAnimator.AnimatorUpdateListener updateListener1 = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // Second leg: ball one returns from 14 to 0 while ball two moves from 0 to 14.
            left1 = MOVE_DISTANCE - value;
            left2 = value;
            invalidate();
        }
    };

    private ValueAnimator.AnimatorUpdateListener updateListener2 = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // First leg: ball one moves from 0 to 14 while ball two moves from 14 to 0.
            left1 = value;
            left2 = MOVE_DISTANCE - value;
            invalidate();
        }
    };

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // End of the first leg starts the second; the flag check ends the loop after
            // stopLoading.
            if (mIsLoading && animator1 != null) {
                animator1.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    private Animator.AnimatorListener animatorListener1 = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mIsLoading && animator2 != null) {
                animator2.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    public void startLoading() {
        // Repeat calls while loading are ignored, so only one pair of animators runs.
        if (mIsLoading)
            return;
        left1 = 0;
        left2 = MOVE_DISTANCE;
        mIsLoading = true;
        // Both legs share one cubic Bezier easing curve.
        Interpolator pathInterpolator = PathInterpolatorCompat.create(0.33f, 0.00f, 0.15f, 1f);

        animator2 = ValueAnimator.ofFloat(0, MOVE_DISTANCE);
        animator2.setInterpolator(pathInterpolator);

        animator2.addUpdateListener(updateListener2);

        animator2.addListener(animatorListener);
        animator2.setDuration(666);

        animator2.start();

        // Built right after animator2 starts and long before it ends, so the end listener finds it
        // non-null.
        animator1 = ValueAnimator.ofFloat(0, MOVE_DISTANCE);
        animator1.setInterpolator(pathInterpolator);
        animator1.addUpdateListener(updateListener1);
        animator1.addListener(animatorListener1);
        animator1.setDuration(666);
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        // The flag is cleared before cancelling because cancel also reports an animation end, and
        // the end listeners would otherwise start the other animator again.
        mIsLoading = false;
        if (animator1 != null) {
            animator1.cancel();
            animator1 = null;
        }
        if (animator2 != null) {
            animator2.cancel();
            animator2 = null;
        }
        // INVISIBLE keeps the view's 24 by 8 dp space in the layout.
        setVisibility(INVISIBLE);
    }
}
