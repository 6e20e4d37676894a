/*
 * Turns an outer RecyclerView into the nested-scrolling parent of one inner RecyclerView, so that
 * a vertical drag moves the outer list first and then the inner one. In onNestedPreScroll, the
 * outer list takes an upward drag until the inner list's top reaches topBoundary on screen. It
 * also takes a downward drag while the inner list shows its first item in full. When the outer
 * list's own fling runs out of room at the bottom, dispatchNestedScroll passes a reduced fling to
 * the child set through setCurrentChildRecyclerView. Scroll events from both lists go through
 * scrollForwarder to the one listener given to setOnScrollListener.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;
import com.baidu.duer.superapp.core.R;

import app.util5.DensityUtils2;

public class OutRecyclerView extends XRecyclerView implements NestedScrollingParent2 {
    /**
     * Keeps the accepted nested-scroll axes, which getNestedScrollAxes reports back.
     */
    public NestedScrollingParentHelper nestedScrollHelper;
    /**
     * Vertical velocity of this view's latest fling, written in dispatchNestedFling and read when
     * the fling is passed on to the child.
     */
    public int lastFlingY;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, against which onInterceptTouchEvent measures
     * each move.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * The listener given through setOnScrollListener; it may be null, and each relay checks for
     * that.
     */
    public RecyclerView.OnScrollListener outerScrollListener;
    /**
     * Screen Y at or above which the child counts as at the top. For example, a 72 px status bar,
     * a 144 px title bar and a 96 px indicator give 313.
     */
    public int topBoundary;
    public RecyclerView childRecyclerView;
    /**
     * Registered on this view and on the current child, so one outer listener hears both; the
     * recyclerView argument tells which list scrolled.
     */
    public RecyclerView.OnScrollListener scrollForwarder = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (outerScrollListener != null) {
                outerScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (outerScrollListener != null) {
                outerScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }
    };

    public OutRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public OutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OutRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        nestedScrollHelper = new NestedScrollingParentHelper(this);
        topBoundary = DensityUtils2.getStatusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.core_app_title_bar_height)
                + getResources().getDimensionPixelSize(R.dimen.core_app_indicator_height) + 1;

        // With nested scrolling off, this view does not act as a nested child of its own
        // ancestors; it only serves as a parent through the NestedScrollingParent2 callbacks.
        setNestedScrollingEnabled(false);
        // Calls super directly because the overridden setOnScrollListener only stores the listener
        // and never registers it.
        super.setOnScrollListener(scrollForwarder);
    }

    /**
     * Returns true when the child's top edge on screen is at or above topBoundary. With
     * topBoundary 313, a child top at 313 counts as at the top, and one at 314 does not.
     */
    public final boolean isViewAtTop(RecyclerView child) {
        int[] location = new int[]{0, 0};
        child.getLocationOnScreen(location);
        int y = location[1];
        return y <= topBoundary ? true : false;
    }

    /**
     * Requires a LinearLayoutManager, since the cast fails otherwise. An empty child gives
     * NO_POSITION rather than 0, so it returns false.
     */
    public final boolean isFirstItemFullyVisible(RecyclerView child) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) child.getLayoutManager();
        int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        return position == 0 ? true : false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0; // 垂直方向
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // RecyclerView calls this from its own fling, so the velocity is saved for a later handoff
        // to the child.
        lastFlingY = (int) velocityY;
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Returning false in both fling callbacks lets the child run its own fling without the parent
     * taking it.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        // TYPE_NON_TOUCH marks fling-driven scrolling, and a positive dyUnconsumed means the outer
        // list hit its bottom. Each such step flings the child at a third of lastFlingY, so 3000
        // px/s becomes 1000.
        if (dyUnconsumed > 0 && type == ViewCompat.TYPE_NON_TOUCH) {
            // 手指抬起后再惯性滑动
            if (childRecyclerView != null) {
                childRecyclerView.fling(0, lastFlingY / 3);
            }
        }
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // The type argument is dropped, and the helper records only the axes.
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The switch uses raw screen coordinates, so the values stay comparable even if this view
        // moves during the gesture.
        int action = e.getAction();
        float rawX = e.getRawX();
        float rawY = e.getRawY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = rawX;
            lastTouchY = rawY;
            break;
        case MotionEvent.ACTION_MOVE:
            // When a move has gone farther sideways than up or down since the down event, this
            // view does not intercept, leaving the gesture to its children. For example, a down at
            // (100,500) and a move at (160,520) give 60 > 20, so it returns false. A tie goes on
            // to super.
            if (Math.abs(lastTouchY - rawY) < Math.abs(lastTouchX - rawX)) {
                return false;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // A negative dy (finger moving down) at the child's first item, or a positive dy while the
        // child is still below topBoundary, is taken in full by this view, and the child gets
        // none. For example, dy -20 scrolls the outer list 20 px. In every other case the child
        // keeps the whole delta.
        if (dy < 0 && isFirstItemFullyVisible((RecyclerView) target)) {
            consumed[1] = dy;
            scrollBy(0, dy);
        } else if (dy > 0 && !isViewAtTop((RecyclerView) target)) {
            scrollBy(0, dy);
            consumed[1] = dy;
        } else {
            consumed[1] = 0;
        }


    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // Besides clearing the helper, this also ends any nested scroll this view itself started.
        nestedScrollHelper.onStopNestedScroll(target);
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void setOnScrollListener(@Nullable RecyclerView.OnScrollListener listener) {
        // Only stores the listener; scrollForwarder, registered in init, forwards to it.
        outerScrollListener = listener;
    }

    /**
     * The argument must not be null, because it is used on the next line. The call replaces any
     * scroll listener the child had, and this child is the one that receives fling handoffs.
     */
    public void setCurrentChildRecyclerView(RecyclerView currentChildRecyclerView) {
        childRecyclerView = currentChildRecyclerView;
        childRecyclerView.setOnScrollListener(scrollForwarder);
    }
}
