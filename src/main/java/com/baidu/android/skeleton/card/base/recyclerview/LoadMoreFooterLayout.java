/*
 * RelativeLayout that, after measuring itself, gives its first child a layout height equal to its
 * own measured height. Other children are left as they are.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LoadMoreFooterLayout extends RelativeLayout {

    public LoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public LoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View childView = getChildAt(0);

            ViewGroup.LayoutParams params = childView.getLayoutParams();
            // Setting the params requests a new layout, so the child's new height takes effect on
            // the following pass, not in this measurement.
            params.height = getMeasuredHeight();

            childView.setLayoutParams(params);
        }
    }
}
