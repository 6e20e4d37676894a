/*
 * Implements a slide-to-trigger control: the child button is dragged horizontally by changing its
 * left margin, clamped to the parent width minus the button width. Releasing past 70% of that
 * travel calls the trigger listener; otherwise the button animates back to the left. Child views
 * are looked up in a posted runnable once they exist, and both widths are cached on the first
 * move. resetPosition snaps the button back after a one-second delay.
 */
package com.valvirex.vulture.business.call.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.log.LoggerFactoryXY;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obvovik.call.R;

import java.util.logging.Logger;

public class SliderRelativeLayout extends RelativeLayout {

    private Logger LOGGER = LoggerFactoryXY.getLogger("SliderRelativeLayout");

    /**
     * Raw screen X at touch-down. The drag offset is the current raw X minus this value.
     */
    private int mEventInitX; // 事件开起始的X坐标

    private int initWidth = 0; // 父布局的长度

    private int slideWidth = 0; // 拖动器的长度

    private boolean mIsSlide = false; // 正在滑动

    private OnTriggerListener mOnTriggerListener;

    private ImageButton slideView;

    private View scrollColorBg;

    /**
     * Last clamped offset from handleMove, compared against the threshold on release.
     */
    private int mScrollWidth;

    private ValueAnimator animLeftMoveAnimator;

    public interface OnTriggerListener {// 触发完成监听器
        void onTrigger(SliderRelativeLayout v);
    }

    public SliderRelativeLayout(Context context) {
        super(context);
    }

    public SliderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Posted so the lookup runs after the children are attached. Only the two-argument
        // constructor calls init, which is what installs the touch listener.
        post(new Runnable() {
            @Override
            public void run() {
                slideView = (ImageButton) findViewById(R.id.scroll_talk_btn);
                slideView.setOnTouchListener(touchListener);
                scrollColorBg = findViewById(R.id.scroll_color_bg);
            }
        });
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();

            // A disabled layout returns false, so the button does not consume the event.
            if (!isEnabled()) {
                return false;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                // A second finger going down restarts the drag origin the same way as the first.
                case MotionEvent.ACTION_POINTER_DOWN:
                    handleDown(event);
                    mIsSlide = true;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    LOGGER.info("handle up up");
                    handleUp(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    handleMove(event);
                    mIsSlide = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LOGGER.info("handle up cancel");
                    handleUp(event);
                    break;
                default:
                    break;
            }
            postInvalidate();
            // Returning true keeps the move and up events coming to this listener.
            return true;
        }
    };

    private void handleUp(final MotionEvent event) {
        mIsSlide = false;
        // Example: initWidth 500 and slideWidth 100 give 400 of travel and a threshold of 280.
        // Releasing at 300 triggers and leaves the button in place; releasing at 250 animates it
        // back.
        if (mScrollWidth > (initWidth - slideWidth) * 0.7) {
            LOGGER.info("mScrollWith" + String.valueOf(mScrollWidth));
            LOGGER.info("initWidth-slideWidth" + String.valueOf(initWidth - slideWidth));
            unlockSuccess();
        } else {
            resetControls(true);
            mEventInitX  = 0;
        }
    }

    public boolean isSliding(){
        return mIsSlide;
    }

    // 解锁成功
    private void unlockSuccess() {
        if (mOnTriggerListener != null) {
            LOGGER.info("unlock-success");
            mOnTriggerListener.onTrigger(this);
        }
    }

    private void handleMove(final MotionEvent event) {
        // Stops the parent from intercepting the drag midway, such as a scrolling container taking
        // the horizontal moves.
        getParent().requestDisallowInterceptTouchEvent(true);

        // Zero means not yet measured; once cached, the widths are not re-read.
        if (initWidth == 0) initWidth = this.getWidth();
        if (slideWidth == 0) slideWidth = slideView.getWidth();
        // Example: origin 100 and raw X 350 give 250. Raw X 700 gives 600, which is clamped to 400
        // of travel; a leftward drag is clamped to 0.
        int slideX = (int) event.getRawX() - mEventInitX;

        if (slideX > (initWidth - slideWidth)) slideX = (initWidth - slideWidth);
        if (slideX < 0) slideX = 0;

        LayoutParams params = (LayoutParams) slideView.getLayoutParams();
        params.leftMargin = slideX;
        updateColorBg(slideX / (float) (initWidth - slideWidth));
        // Changing leftMargin alone does not reposition the button; the layout pass applies it.
        requestLayout();
        mScrollWidth = slideX;
    }

    private void handleDown(final MotionEvent event) {
        mEventInitX = (int) event.getRawX();
        mScrollWidth = 0;
        updateColorBg(0.0f);
    }

    public void setOnTriggerListener(final OnTriggerListener listener) {
        mOnTriggerListener = listener;
    }

    /**
     * 重置slideView位置
     */
    private void resetControls(boolean anim) {
        final LayoutParams params = (LayoutParams) slideView.getLayoutParams();
        if (anim) {
            // Animates from the current margin to 0 over 300 ms, updating the margin and fraction
            // on each frame.
            animLeftMoveAnimator = ValueAnimator.ofInt(params.leftMargin, 0).setDuration(300);
            animLeftMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    int leftMargin = (int) animation.getAnimatedValue();
                    params.leftMargin = leftMargin;
                    updateColorBg(leftMargin / (float) (initWidth - slideWidth));
                    requestLayout();
                }
            });
            animLeftMoveAnimator.start();
        } else {
            params.leftMargin = 0;
            updateColorBg(0f);
            requestLayout();
        }
    }

    public void resetPosition() {
        // Skipped until a move has measured the widths, since the reset computes a fraction over
        // them.
        if (initWidth > 0)
        postDelayed(new Runnable() {

            @Override
            public void run() {
                resetControls(false);
            }
        }, 1000);
    }

    /**
     * Receives the button position as a fraction of travel, from 0 at the left edge to 1 at full
     * travel.
     */
    private void updateColorBg(float fraction){
    }

}
