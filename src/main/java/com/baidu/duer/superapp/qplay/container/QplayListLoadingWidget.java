/*
 * Concrete loading overlay for Qplay lists that only supplies the layout the parent inflates. Its
 * three constructors pass straight through, so the view can be created from code or from XML with
 * attributes and a style.
 */
package com.baidu.duer.superapp.qplay.container;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.duer.superapp.qplay.R;

/**
 * Qplay列表加载状态视图
 */

public class QplayListLoadingWidget extends QplayCommonListLoadingWidget {
    public QplayListLoadingWidget(Context context) {
        super(context);
    }

    public QplayListLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QplayListLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qplay_music_list_loading_layout;
    }

}
