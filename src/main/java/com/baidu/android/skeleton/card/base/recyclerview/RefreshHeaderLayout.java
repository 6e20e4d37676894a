/*
 * RelativeLayout for the pull-down refresh header whose children fill it by default.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * @Description: 下拉刷新 ，刷新头部布局
 */
public class RefreshHeaderLayout extends RelativeLayout {

    public RefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * addView without params uses these, so a child added that way fills the header in both
     * directions.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Used when a child brings params of another class; its width and height carry over into
     * RelativeLayout params.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new RelativeLayout.LayoutParams(p);
    }

}
