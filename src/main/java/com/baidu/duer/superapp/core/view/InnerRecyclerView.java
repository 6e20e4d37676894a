/*
 * A nested RecyclerView that finds its nearest OutRecyclerView ancestor, registers itself with it
 * on attach, and coordinates touch and scrolling with it. On touch down it asks the outer view not
 * to intercept and stops its own scroll. On up or cancel it lets the outer view intercept again.
 * While the outer view is being dragged, nested pre-scroll is stopped. The vertical velocity of
 * the last nested fling is kept in lastFlingVelocity.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;

public class InnerRecyclerView extends XRecyclerView {

    public ViewParent outerParent;
    public int lastFlingVelocity;

    public InnerRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public InnerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    public final void initView(Context context) {
        setNestedScrollingEnabled(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ancestor is looked up once and cached in outerParent; disallowParentIntercept
        // retries the lookup while it is still null.
        if (outerParent == null) {
            findOuterRecyclerView();
        }
        if (outerParent != null) {
            ((OutRecyclerView) outerParent).setCurrentChildRecyclerView(this);
        }
    }

    /**
     * Walks up getParent until it hits null or an OutRecyclerView; if none is found, outerParent
     * stays null and the intercept and scroll checks skip it.
     */
    public final void findOuterRecyclerView() {
        ViewParent outerView = this.getParent();
        while (true) {
            if (outerView == null) {
                break;
            } else if (outerView instanceof OutRecyclerView) {
                outerParent = outerView;
                break;
            } else {
                outerView = outerView.getParent();
            }
        }
    }

    public final boolean isAtTop() {
        // The cast requires a LinearLayoutManager. The check is true only when item 0 is fully
        // visible, so an empty list, which reports no position, returns false.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    public void disallowParentIntercept(boolean isDis) {
        if (outerParent == null) {
            findOuterRecyclerView();
        }
        if (outerParent != null) {
            outerParent.requestDisallowInterceptTouchEvent(isDis);
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // The velocity is truncated to int and recorded before the fling is passed on.
        lastFlingVelocity = (int) velocityY;
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Stopping here ends nested scrolling at the start of the step, so this list does not
        // scroll while the outer list is being dragged.
        if (outerParent != null && ((RecyclerView) outerParent).getScrollState() == SCROLL_STATE_DRAGGING) {
            // 上一级RecyclerView正在被拖动时，停止嵌套滑动。
            ViewCompat.stopNestedScroll(this, type);
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    public final void setParentIntercept(boolean isParentIntercept) {
        disallowParentIntercept(isParentIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The action is compared without masking, so pointer-indexed actions fall to the default
        // case and change nothing.
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setParentIntercept(true);
                // Halts any fling in progress, so a touch down stops the list where it is.
                stopScroll();
                break;
            case MotionEvent.ACTION_UP:
                setParentIntercept(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setParentIntercept(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
