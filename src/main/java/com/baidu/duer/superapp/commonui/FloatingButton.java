package com.baidu.duer.superapp.commonui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A round button that floats over the content and can be dragged around the screen. A short tap
 * is a click; after a drag the new position is reported to the PositionListener so it can be
 * restored later (adjustX/adjustY keep a restored position on screen).
 */
@SuppressLint("AppCompatCustomView")
public class FloatingButton extends ImageView {

    public interface PositionListener {
        void onPositionChanged(int x, int y);
    }

    private PositionListener mPositionListener;
    /**
     * Distance kept free between the button's top and the bottom of the screen.
     */
    private int mBottomDistance;
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public FloatingButton(Context context) {
        this(context, null);
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPositionListener(PositionListener listener) {
        mPositionListener = listener;
    }

    public void setBottomDistance(int bottomDistance) {
        mBottomDistance = bottomDistance;
    }

    private int screenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private int screenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Fits a saved x into the screen; -1 (nothing saved) stays -1.
     */
    public float adjustX(float x) {
        if (x == -1) {
            return -1;
        }
        float max = screenWidth() - getWidthOrMeasured();
        return Math.max(0, Math.min(x, max));
    }

    /**
     * Fits a saved y into the screen above the bottom distance; -1 (nothing saved) stays -1.
     */
    public float adjustY(float y) {
        if (y == -1) {
            return -1;
        }
        float max = screenHeight() - Math.max(mBottomDistance, getHeightOrMeasured());
        return Math.max(0, Math.min(y, max));
    }

    private int getWidthOrMeasured() {
        return getWidth() > 0 ? getWidth() : getMeasuredWidth();
    }

    private int getHeightOrMeasured() {
        return getHeight() > 0 ? getHeight() : getMeasuredHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mDragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mDragging = true;
                    setPressed(false);
                }
                if (mDragging) {
                    setX(adjustX(mDownX + dx));
                    setY(adjustY(mDownY + dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mDragging) {
                    if (mPositionListener != null) {
                        mPositionListener.onPositionChanged((int) getX(), (int) getY());
                    }
                } else {
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
