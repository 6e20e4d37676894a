/*
 * A ViewPager whose swiping can be switched off at runtime. While scrollEnabled is false, both
 * touch hooks return false, so the pager neither takes gestures from its children nor pages on its
 * own.
 */
package com.baidu.duer.superapp.timbre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import log.Logger;

/**
 * 滚动ViewPager，viewpager是否可以滚动
 */
public class ScrollViewPager extends ViewPager {
    public boolean scrollEnabled = true;//默认可以滑动

    public ScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // The short-circuit skips the parent's gesture tracking entirely while swiping is
            // disabled. An IllegalArgumentException thrown from that tracking is logged and
            // treated as not intercepting.
            return scrollEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "get exception here");
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }

    /**
     * 设置viewpager是否可以滚动
     *
     * @param isEnable Scroll enable true;Scroll disable false.
     */
    public void setScrollable(boolean isEnable) {
        scrollEnabled = isEnable;
    }

}
