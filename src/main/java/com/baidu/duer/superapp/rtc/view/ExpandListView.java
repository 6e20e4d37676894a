/*
 * Makes a ListView measure to the full height of all its rows, so inside a scroll container it
 * shows every item and never scrolls by itself.
 */
package com.baidu.duer.superapp.rtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 设置当 listview 嵌套在 srcollView 中时，listview 能够自动展开显示所有内容，而不用滚动
 */
public class ExpandListView extends ListView {

    public ExpandListView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandListView(Context context,
                          AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以 int 最大值测量，scrollview 将以 int 最大高度展开，达到不滚动效果
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec holds, and
        // AT_MOST lets ListView add up its child heights up to that bound.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
