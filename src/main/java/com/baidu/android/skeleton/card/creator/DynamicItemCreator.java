/*
 * Renders a card whose content comes from the layout component in its DynamicItemInfo instead of
 * fixed XML. onCreateView keeps the inflated root, and onBindView builds the component's
 * ConstraintLayout into that root once, then rebinds it on every call.
 */
package com.baidu.android.skeleton.card.creator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.skeleton.R;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;

@Keep
public class DynamicItemCreator extends BaseCardCreator {

    private ViewGroup mRootView;

    private ConstraintLayout mConstraintLayout;

    private CommonItemInfo mCommonItemInfo;

    private DynamicItemInfo mDynamicItemInfo;

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        this.mCommonItemInfo = commonItemInfo;
        this.mDynamicItemInfo = (DynamicItemInfo) commonItemInfo.getItemData();
        // The view is built only on the first bind; later binds reuse it and only rebind it.
        if (mConstraintLayout == null) {
            mConstraintLayout = mDynamicItemInfo.mLayout.createView(getContext());
            mRootView.addView(mConstraintLayout, mDynamicItemInfo.mLayout.generateLayoutParams());
        }
        mDynamicItemInfo.mLayout.bindView(getContext(), mConstraintLayout, null);
    }

    @Override
    public int layout() {
        return R.layout.dynamic_item_layout;
    }

    @Override
    public void onCreateView(View view) {
        this.mRootView = (ViewGroup) view;
    }

    @Override
    public int typeId() {
        return mCommonItemInfo.getTypeId();
    }
}
