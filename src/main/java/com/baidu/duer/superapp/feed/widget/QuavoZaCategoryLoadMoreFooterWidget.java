/*
 * A load-more footer that only inflates its layout; every LoadMoreView method does nothing or
 * returns a fixed value. The two shorter constructors chain to the three-argument one, so the
 * layout is inflated exactly once whichever constructor is used.
 */
package com.baidu.duer.superapp.feed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.feed.R;

import refresh.LoadMoreFooterListener;
import refresh.LoadMoreView;

public class QuavoZaCategoryLoadMoreFooterWidget extends FrameLayout implements LoadMoreView {

    public QuavoZaCategoryLoadMoreFooterWidget(Context context) {
        this(context, null);
    }

    public QuavoZaCategoryLoadMoreFooterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuavoZaCategoryLoadMoreFooterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.feed_quavoza_load_more_footer_layout, this);
    }

    @Override
    public void setState(int i) {

    }

    @Override
    public void setOnRetryListener(LoadMoreFooterListener loadMoreFooterListener) {

    }

    @Override
    public boolean isLoading() {
        // Always false, whatever state calls came before.
        return false;
    }

    @Override
    public int getState() {
        // Always 0, since setState keeps nothing.
        return 0;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onEnd() {

    }
}
