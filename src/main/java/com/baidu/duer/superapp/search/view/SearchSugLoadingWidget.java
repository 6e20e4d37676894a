/*
 * Shows a fixed loading layout for the search suggestion list. The layout is inflated once in the
 * constructor. The LoadingTrigger callbacks leave the view as it is, and getState always reports
 * 0.
 */
package com.baidu.duer.superapp.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.search.R;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;

public class SearchSugLoadingWidget extends FrameLayout implements LoadingTrigger {

    public SearchSugLoadingWidget(Context context) {
        this(context, null);
    }

    public SearchSugLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSugLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating here attaches the suggestion layout as this FrameLayout's child. Every
        // constructor chains to this one, so each instance gets the layout exactly once.
        inflate(context, getLayoutId(), this);
    }

    @Override
    public int getState() {
        // A constant 0 is reported whatever setState or notifyStateChanged received, because
        // neither of those stores anything.
        return 0;
    }

    @Override
    public void setState(int state) {

    }

    @Override
    public void setRetryable(Retryable retryable) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void notifyStateChanged(int state) {

    }


    public int getLayoutId() {
        return R.layout.search_sug_loading_layout;
    }
}
