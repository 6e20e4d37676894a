/*
 * A SwipeRefreshLayout whose touch interception can be vetoed by an optional delegate, which is
 * consulted before the default logic.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Adds a pre-intercept-touch-event delegate to handle touch events by sub-component before ourself.
 * @see PreInterceptTouchDelegate
 */
public class AdvanceSwipeRefreshLayout extends SwipeRefreshLayout {

    public AdvanceSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AdvanceSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface PreInterceptTouchDelegate {
        boolean intercept(MotionEvent event);
    }

    /**
     * Null by default, and then interception behaves exactly as in SwipeRefreshLayout.
     */
    public PreInterceptTouchDelegate preInterceptDelegate;

    public void setOnPreInterceptTouchEventDelegate(PreInterceptTouchDelegate delegate) {
        preInterceptDelegate = delegate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (preInterceptDelegate != null) {
            // A true answer makes the layout decline the event, so it goes on to the child views
            // and no pull-to-refresh starts from it; a false answer falls through to the normal
            // check.
            if (preInterceptDelegate.intercept(ev)) {
                return false; // pre-delegate handle touch event
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
