/*
 * Gives a RelativeLayout press feedback by setting its alpha to 0.3 on touch-down and animating it
 * back to 1 over 100 ms. The fade is triggered by UP, by CANCEL, or by a runnable posted 500 ms
 * after the latest DOWN or MOVE, whichever comes first. mTouchDown is the shared flag: DOWN sets
 * it, and each path that starts the fade checks and clears it, so one press gives one fade. The
 * effect applies only after a non-null click listener is set and while the layout is enabled.
 */
package com.valvirex.vulture.view.alphaview;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class AlphaRelativeLayout extends RelativeLayout {

    private ObjectAnimator mAnimatorOut;

    private boolean mIsClick = false;

    private boolean mTouchDown = false;

    /**
     * Fires 500 ms after the last DOWN or MOVE. It clears mTouchDown when it starts the fade, so
     * a following UP or CANCEL does not start it again.
     */
    private Runnable mRunable = new Runnable() {

        @Override
        public void run() {

            if (mTouchDown) {
                // The flag is cleared before the fade starts, so the press is already over by the
                // time the animation runs.
                mTouchDown = false;
                mAnimatorOut.start();
            }

        }
    };
    public AlphaRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public AlphaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AlphaRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, and this annotation
     * marks that.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AlphaRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){

        // The animation target is the layout itself, and it fades from the pressed alpha back to
        // opaque.
        mAnimatorOut = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        mAnimatorOut.setDuration( 100 );

    }


    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {

        // mIsClick follows whether a listener is attached, and onTouchEvent reads it.
        if (l == null) {
            mIsClick = false;
        } else {
            mIsClick = true;
        }

        super.setOnClickListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // If the effect is off, the else branch only removes a pending timer.
        if (mIsClick && isEnabled()) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mTouchDown = true;
                    removeCallbacks(mRunable);
                    // The first event of a press marks it down and arms the 500 ms timeout.
                    postDelayed(mRunable, 500);
                    setAlpha(0.3f);
                    break;

                case MotionEvent.ACTION_MOVE:

                    removeCallbacks(mRunable);
                    // Rearms the timeout. A finger moving at 0, 200 and 400 ms restores the layout
                    // at 900 ms.
                    postDelayed(mRunable, 500);
                    break;

                case MotionEvent.ACTION_UP:
                    // Only a press still marked down fades. This avoids a second fade after the
                    // timeout.
                    if (mTouchDown) {
                        mTouchDown = false;
                        removeCallbacks(mRunable);
                        mAnimatorOut.start();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Handled like UP, so an intercepted gesture still restores the alpha.
                    if (mTouchDown) {
                        removeCallbacks(mRunable);
                        mTouchDown = false;
                        mAnimatorOut.start();
                    }
                    break;

                default:
                    break;
            }
        } else {
            removeCallbacks(mRunable);
        }

        // Passes every event to RelativeLayout so the click listener still fires.
        return super.onTouchEvent(event);
    }
}
