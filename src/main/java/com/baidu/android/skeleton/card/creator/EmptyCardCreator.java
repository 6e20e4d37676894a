/*
 * Card creator for a placeholder card: it inflates the common_empty_card layout, reports type id 0
 * and does no work on create or bind, so the layout alone decides what shows.
 */
package com.baidu.android.skeleton.card.creator;

import android.view.View;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.R;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;

@Keep
public class EmptyCardCreator extends BaseCardCreator {

    @Override
    public int layout() {
        return R.layout.common_empty_card;
    }

    @Override
    public void onCreateView(View view) {

    }

    @Override
    public int typeId() {
        return 0;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {

    }

}
