package com.valvirex.vulture.business.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show its menu (the delete action): the row's content fills the width, the
 * menu stands to its right. A swipe past half the menu's width opens it, a shorter one springs back; a tap
 * without a swipe goes to the CustomOnClickListener instead of a click listener.
 */
public class SlidingMenu extends HorizontalScrollView {

    public interface CustomOnClickListener {
        void onClick();
    }

    private CustomOnClickListener customOnClickListener;
    private final int touchSlop;
    private float downX;
    private boolean dragged;
    private boolean open;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCustomOnClickListener(CustomOnClickListener listener) {
        this.customOnClickListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void openMenu() {
        smoothScrollTo(getMenuWidth(), 0);
        open = true;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        open = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content (the first child of the row) is as wide as the row itself.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            if (row.getChildCount() > 0) {
                View content = row.getChildAt(0);
                content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragged && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (open) {
                        closeMenu();
                    } else if (customOnClickListener != null) {
                        customOnClickListener.onClick();
                    }
                    return true;
                }
                if (getScrollX() > getMenuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int getMenuWidth() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup row = (ViewGroup) getChildAt(0);
        return row.getChildCount() > 1 ? row.getChildAt(1).getWidth() : 0;
    }
}
