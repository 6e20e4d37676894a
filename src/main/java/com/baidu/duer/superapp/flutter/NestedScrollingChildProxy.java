/*
 * Wraps one child view and takes over touch dispatch so that vertical drags on it take part in
 * AndroidX nested scrolling with ancestor views. For each event it updates a velocity tracker and
 * makes a shifted copy of the event. A move is offered to the nested parent first, then split into
 * this view's share and an unconsumed rest that goes to the parent, and the child receives the
 * copy with the accumulated shift. Scroll position and scroll limits come from an optional
 * ScrollCallback, or else from the view itself. A gesture must begin with ACTION_DOWN, which
 * resets the shift and starts the touch-type nested scroll that ACTION_UP or ACTION_CANCEL stops.
 */
package com.baidu.duer.superapp.flutter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * Gesture state lives in public fields that persist across dispatchTouchEvent calls. All children
 * are measured, but only the child at index 0 is laid out and receives touches.
 */
public class NestedScrollingChildProxy extends ViewGroup implements NestedScrollingChild2 {
    /**
     * Lets the hosted content report its own scroll state. canScroll may return null to fall back
     * to the default View check, and currentScrollOffset replaces getScrollY in the drag
     * arithmetic.
     */
    public interface ScrollCallback {
        public Boolean canScroll(int direction);

        public int currentScrollOffset();
    }

    /**
     * True once the gesture has travelled past the touch slop, or when it began while the scroller
     * was still running; only while true are moves split for nested scrolling.
     */
    public boolean isBeingDragged = false;
    /**
     * Set from the first pointer at ACTION_DOWN and reset to INVALID_POINTER after UP or CANCEL,
     * so findPointerIndex returns -1 and later MOVE events are skipped.
     */
    public int activePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;

    /**
     * Obtained lazily at the start of each dispatch and recycled to null by resetTouch when a
     * gesture ends.
     */
    public VelocityTracker velocityTracker;
    public NestedScrollingChildHelper childHelper;
    public OverScroller scroller;
    /**
     * Read from ViewConfiguration in the constructors, already scaled for screen density.
     */
    public int touchSlop;
    public int minimumFlingVelocity;
    public int maximumFlingVelocity;

    /**
     * Output arrays reused on every nested scrolling call; index 1 holds the y value, either the
     * distance the parent consumed or this view's shift in the window.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];
    /**
     * Total y shift added to the forwarded copies during the current gesture; reset to zero on
     * ACTION_DOWN and applied to each new copy before the action is handled.
     */
    public int nestedYOffset;
    /**
     * Set by tryFling when the lift-off speed exceeds the minimum; flingStartY keeps the scroll
     * offset at that moment.
     */
    public boolean flinging;
    public int flingStartY;
    /**
     * Reference y used to compute each move's delta. Until dragging starts it stays at the down
     * position, so the slop test measures the total travel since the press.
     */
    public int lastMotionY;
    public int lastDeltaY;
    public int touchDownY;

    public ScrollCallback scrollDelegate;

    /**
     * Each constructor creates the scroller, reads the scaled thresholds and enables nested
     * scrolling, which also creates the helper.
     */
    public NestedScrollingChildProxy(@NonNull Context context) {
        super(context);
        Context mContext = getContext();

        scroller = new OverScroller(mContext);
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        setNestedScrollingEnabled(true);
    }

    public NestedScrollingChildProxy(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Context mContext = getContext();

        scroller = new OverScroller(mContext);
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        setNestedScrollingEnabled(true);
    }

    public NestedScrollingChildProxy(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Context mContext = getContext();

        scroller = new OverScroller(mContext);
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    /**
     * A set callback always wins over the view's own scrollY.
     */
    private final int getScrollYProxy() {
        return scrollDelegate != null ? scrollDelegate.currentScrollOffset() : getScrollY();
    }

    /**
     * Computes velocity in pixels per second for the given pointer, capped at
     * maximumFlingVelocity. The absolute value is compared, so a lift-off at -2500 px/s against a
     * minimum of 150 still marks a fling and records the current offset.
     */
    public final void tryFling(int pointerId, int velocityY) {
        velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
        int initialVelocity = (int) velocityTracker.getYVelocity(pointerId);
        if (Math.abs(initialVelocity) > minimumFlingVelocity) {
            flingStartY = getScrollYProxy();
            flinging = true;
        }
    }

    /**
     * Ends the touch part of a gesture: it clears dragging, recycles the tracker to null and stops
     * the touch-type nested scroll.
     */
    public final void resetTouch() {
        isBeingDragged = false;
        recycleVelocityTracker();
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    /**
     * Claims every event whenever the default ViewGroup dispatch asks. The dispatchTouchEvent
     * override here never calls the superclass dispatch, so the child is reached only through
     * dispatchTouchToChild.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Sends the event to the first child only; with no child, the ViewGroup's own onTouchEvent
     * decides the result.
     */
    public final boolean dispatchTouchToChild(MotionEvent ev) {
        View child = getChildAt(0);
        if (child != null) {
            return child.dispatchTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // A null answer from the callback, or having no callback, defers to the default View
        // check.
        Boolean maybe = scrollDelegate == null ? null : scrollDelegate.canScroll(direction);
        return maybe != null ? maybe : super.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * A tracker is obtained only when none exists, so one tracker serves the whole gesture.
     */
    public final void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The tracker must exist before the movement is recorded at the end of this method.
        initVelocityTracker();
        boolean handled = false;
        boolean skipMovement = false;
        // The copy takes the offsets, so the caller's event is never changed; the copy is recycled
        // before returning.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            //按下时重置嵌套偏移量和惯性状态
            nestedYOffset = 0;
            flinging = false;
        }
        // Shifts the copy by the offset built up earlier in this gesture; on ACTION_DOWN that
        // offset is zero.
        vtev.offsetLocation(0, nestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A scroller that is still running turns the touch into a drag at once; the parent
                // is then told not to intercept, and the animation is stopped.
                isBeingDragged = !scroller.isFinished();
                if (isBeingDragged) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                touchDownY = lastMotionY;//记录按下的位置

                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);//开始检测嵌套滚动
                // The original down event goes to the child; it equals the copy here because the
                // offset is zero.
                handled = dispatchTouchToChild(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.findPointerIndex(activePointerId);
                // Skips the move when the active pointer is invalid or no longer present.
                if (pointerIndex == -1) {
                    break;
                }
                final int y = (int) event.getY(pointerIndex);//当前点击下位置
                int deltaY = lastMotionY - y;//手指滑动的距离
                //先让父布局预先消费滚动距离
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset,
                        ViewCompat.TYPE_TOUCH)) {
                    // Example: lastMotionY 500 and y 530 give deltaY -30; if the parent
                    // pre-consumes -10, deltaY becomes -20 for the rest of this step.
                    deltaY -= scrollConsumed[1];
                }
                //deltaY为负代表正在往下拖动，为正表示在往上推
                lastDeltaY = deltaY;
                //滑动距离超过阈值时开始拖动，并禁止父布局拦截事件
                if (!isBeingDragged && Math.abs(deltaY) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    // The new reference is this event's y minus the window shift that the
                    // pre-scroll step reported.
                    lastMotionY = y - scrollOffset[1];
                    int moveY;
                    int unconsumedY;
                    if (Math.abs(deltaY) > 0) {
                        if (deltaY <= 0) {//向下滑动
                            if (!canScrollVertically(-1)) {//不能向上滑动了，说明是到了最顶部
                                unconsumedY = deltaY;//此时应该是移动宿主
                                moveY = 0;
                            } else if (getScrollYProxy() + deltaY >= 0) {
                                moveY = deltaY;//正常向上的移动
                                unconsumedY = 0;
                            } else {//向上滑动距离已经超过了顶部偏移量
                                // Example: an offset of 15 with deltaY -20 gives moveY -15 and
                                // unconsumedY -5, and the copy and nestedYOffset shift by -5. With
                                // an offset of 30 the previous branch applies instead and moveY is
                                // -20.
                                moveY = -getScrollYProxy();
                                unconsumedY = getScrollYProxy() + deltaY;
                                vtev.offsetLocation(0, unconsumedY);
                                nestedYOffset += unconsumedY;
                            }
                        } else {//向上滑动
                            if (!canScrollVertically(1)) {//不能在向下滑动了，到底部了
                                unconsumedY = deltaY;//此时的移动，应该移动宿主
                                moveY = 0;
                            } else if (deltaY - getTop() <= 0) {
                                moveY = deltaY;
                                unconsumedY = 0;
                            } else {//向下滑动距离已经超过了底部偏移量
                                moveY = deltaY - getTop();
                                unconsumedY = getTop();
                                vtev.offsetLocation(0, unconsumedY);
                                nestedYOffset += unconsumedY;
                            }
                        }
                    } else {
                        // deltaY is zero here, so both parts are zero.
                        unconsumedY = deltaY;
                        moveY = 0;
                    }
                    //分发嵌套滚动
                    if (dispatchNestedScroll(0, moveY, 0,
                            unconsumedY, scrollOffset)) {
                        // When the parent reacts, the five-argument call acts as a touch-type
                        // scroll and scrollOffset[1] is how far this view moved in the window. The
                        // reference y, the copy and the running offset all absorb that shift, so
                        // the next delta and the child's coordinates follow the move.
                        lastMotionY -= scrollOffset[1];
                        vtev.offsetLocation(0, scrollOffset[1]);
                        nestedYOffset += scrollOffset[1];
                    }
                }
                // A dragging step with nothing left after the pre-scroll counts as handled and
                // never reaches the child; every other move sends the shifted copy to the child.
                if (isBeingDragged && deltaY == 0) {
                    handled = true;
                } else {
                    handled = dispatchTouchToChild(vtev);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The up event is recorded before the velocity is computed, because the final
                // recording is skipped for this action.
                if (velocityTracker != null) {
                    velocityTracker.addMovement(vtev);
                }
                tryFling(activePointerId, (int) event.getY());
                touchDownY = (int) event.getY();//记录抬起时候的位置
                activePointerId = INVALID_POINTER;//点击指针无效
                // resetTouch recycles the tracker to null, so the guarded clear below does nothing
                // on this event; the next event obtains a fresh tracker.
                resetTouch();//重置状态
                if (velocityTracker != null) {
                    velocityTracker.clear();//重置滑动位置记录信息
                }
                stopNestedScroll(ViewCompat.TYPE_TOUCH);//停止本次嵌套滚动
                handled = dispatchTouchToChild(vtev);
                // Keeps the up event from being recorded a second time at the end.
                skipMovement = true;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                // Extra pointers are forwarded as shifted copies and do not change the active
                // pointer.
                handled = dispatchTouchToChild(vtev);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = INVALID_POINTER;//点击指针无效
                resetTouch();//重置状态
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                // Cancel forwards the original event, not the shifted copy; resetTouch has already
                // nulled the tracker, so nothing is recorded afterwards.
                handled = dispatchTouchToChild(event);
                break;
            }
        }
        //非点击抬起事件
        if (!skipMovement && velocityTracker != null) {
            velocityTracker.addMovement(vtev);//添加当前滑动位置记录，后面计算滑动速度
        }
        vtev.recycle();
        return handled;
    }

    /**
     * Safe to call repeatedly, since the null check makes a second call do nothing.
     */
    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Creates the helper on first use; the constructors reach this through
     * setNestedScrollingEnabled, before any touch arrives.
     */
    private NestedScrollingChildHelper getScrollingChildHelper() {
        if (childHelper == null) {
            childHelper = new NestedScrollingChildHelper(this);
        }
        return childHelper;
    }

    /**
     * This method and the nested scrolling methods below it all delegate to the one shared helper;
     * the forms without a type argument act as TYPE_TOUCH.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getScrollingChildHelper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return getScrollingChildHelper().hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return getScrollingChildHelper().startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        getScrollingChildHelper().stopNestedScroll(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured with this view's own specs; the superclass then sizes this view
        // from those specs alone, not from its children.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null) {
            // The first child fills this view from its own origin; the other children are never
            // laid out.
            child.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Replaces the callback; passing null returns the scroll checks and the offset to the view's
     * own state.
     */
    public void setScrollVerticallyProxy(ScrollCallback callback) {
        scrollDelegate = callback;
    }
}
