package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.core.R;

/**
 * A loading widget that also implements LoadingTrigger and returns the home loading layout from
 * getLayoutId. Each constructor chains to the three-argument form, passing null attributes and
 * style 0 where none are given.
 */
public class HomeLoadingWidget extends CommonLoadingWidget implements LoadingTrigger{
    public HomeLoadingWidget(Context context) {
        this(context, null);
    }

    public HomeLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_loading_layout;
    }
}
