/*
 * Grid view that, when its layout height is wrap_content, measures tall enough to show every row
 * instead of scrolling inside its parent.
 */
package com.iqiyi.loginui.customwidgets.thirdlogin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int expandSpec = heightMeasureSpec;
        int height = getLayoutParams().height;

        // wrap_content: let the grid take the full height of all its rows
        if( height == LayoutParams.WRAP_CONTENT ){
            // A measure spec keeps its mode in the top two bits, so the largest int shifted right
            // by two fits the size field, and AT_MOST with it lets the grid size itself to all its
            // rows.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
