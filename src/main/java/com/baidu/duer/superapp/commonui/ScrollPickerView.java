package com.baidu.duer.superapp.commonui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items that scrolls vertically (or horizontally) and settles on one item. Subclasses draw
 * each visible item in drawItem: state is the item's place relative to the selected one (-1 before,
 * 0 selected, 1 after, other values further away), offset the current drag offset, drawStart the
 * item's start on the scrolling axis.
 */
public abstract class ScrollPickerView<T> extends View {

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView parent, int position);
    }

    private List<T> mData = new ArrayList<>();
    private int mSelected;
    private int mVisibleItemCount = 3;
    private boolean mHorizontal;
    private boolean mCirculation = true;
    private int mItemSize;
    private int mItemWidth;
    private int mItemHeight;
    /** Drag offset of the wheel from the selected item's rest position, within (-itemSize, itemSize). */
    private float mMoveLength;
    private float mLastTouch;
    private boolean mAutoScrolling;
    private ValueAnimator mAnimator;
    private OnSelectedListener mListener;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void drawItem(Canvas canvas, List<T> data, int position, int state, float offset, float drawStart);

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mSelected = mData.isEmpty() ? 0 : Math.min(mSelected, mData.size() - 1);
        mMoveLength = 0;
        invalidate();
    }

    public List<T> getData() {
        return mData;
    }

    public T getSelectedItem() {
        return mData.isEmpty() ? null : mData.get(mSelected);
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    public void setSelectedPosition(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mSelected = position;
        mMoveLength = 0;
        invalidate();
        notifySelected();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public boolean isHorizontal() {
        return mHorizontal;
    }

    public void setHorizontal(boolean horizontal) {
        mHorizontal = horizontal;
        computeItemSize(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    public boolean isCirculation() {
        return mCirculation;
    }

    public void setCirculation(boolean circulation) {
        mCirculation = circulation;
    }

    public int getVisibleItemCount() {
        return mVisibleItemCount;
    }

    public void setVisibleItemCount(int count) {
        mVisibleItemCount = Math.max(1, count);
        computeItemSize(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    public int getItemSize() {
        return mItemSize;
    }

    public int getItemWidth() {
        return mItemWidth;
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    public boolean isAutoScrolling() {
        return mAutoScrolling;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeItemSize(w, h);
    }

    private void computeItemSize(int w, int h) {
        if (mHorizontal) {
            mItemWidth = w / mVisibleItemCount;
            mItemHeight = h;
            mItemSize = mItemWidth;
        } else {
            mItemWidth = w;
            mItemHeight = h / mVisibleItemCount;
            mItemSize = mItemHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty() || mItemSize <= 0) {
            return;
        }
        int center = mVisibleItemCount / 2;
        // One extra item on each side, so items sliding in are drawn too.
        for (int i = -center - 1; i <= center + 1; i++) {
            int position = mSelected + i;
            if (mCirculation) {
                position = ((position % mData.size()) + mData.size()) % mData.size();
            } else if (position < 0 || position >= mData.size()) {
                continue;
            }
            float drawStart = (center + i) * mItemSize + mMoveLength;
            drawItem(canvas, mData, position, i, mMoveLength, drawStart);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty() || mItemSize <= 0) {
            return super.onTouchEvent(event);
        }
        float pos = mHorizontal ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                mLastTouch = pos;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(pos - mLastTouch);
                mLastTouch = pos;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settle on the nearest item.
                if (Math.abs(mMoveLength) > mItemSize / 2f) {
                    animateOffset(mMoveLength, mMoveLength > 0 ? mItemSize : -mItemSize, 150);
                } else {
                    animateOffset(mMoveLength, 0, 150);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Scrolls with an animation until position is the selected item.
     */
    public void autoScrollToPositionX(int position, long duration) {
        if (mData.isEmpty() || position < 0 || position >= mData.size()) {
            return;
        }
        cancelAnimation();
        if (mItemSize <= 0 || duration <= 0) {
            setSelectedPosition(position);
            return;
        }
        float distance = (mSelected - position) * (float) mItemSize;
        animateOffset(mMoveLength, distance, duration);
    }

    /** Adds delta to the offset; each whole item passed moves the selection by one. */
    private void moveBy(float delta) {
        mMoveLength += delta;
        while (mMoveLength >= mItemSize) {
            mMoveLength -= mItemSize;
            step(-1);
        }
        while (mMoveLength <= -mItemSize) {
            mMoveLength += mItemSize;
            step(1);
        }
    }

    private void step(int direction) {
        int next = mSelected + direction;
        if (mCirculation) {
            next = ((next % mData.size()) + mData.size()) % mData.size();
        } else if (next < 0 || next >= mData.size()) {
            return;
        }
        mSelected = next;
    }

    private void animateOffset(float from, float to, long duration) {
        mAutoScrolling = true;
        final float[] last = {from};
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                moveBy(value - last[0]);
                last[0] = value;
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAutoScrolling = false;
                if (!canceled) {
                    mMoveLength = 0;
                    invalidate();
                    notifySelected();
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAutoScrolling = false;
    }

    private void notifySelected() {
        if (mListener != null) {
            mListener.onSelected(this, mSelected);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }
}
