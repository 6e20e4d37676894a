/*
 * Supplies a search-specific loading view. It reuses CommonLoadingWidget's loading behaviour and
 * only swaps in the search loading layout, so it can serve as the LoadingTrigger of a search list.
 */
package com.baidu.duer.superapp.search.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.search.R;

public class SearchLoadingWidget extends CommonLoadingWidget implements LoadingTrigger {

    public SearchLoadingWidget(Context context) {
        this(context, null);
    }

    public SearchLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // The base widget asks for this id to decide which layout it shows.
        return R.layout.search_loading_layout;
    }
}
