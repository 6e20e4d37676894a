/*
 * Shows a contacts-list divider that binds no data and reacts to nothing. All of its look comes
 * from its layout resource.
 */
package com.baidu.duer.superapp.xiaoyu.card;

import android.view.View;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.obvovik.call.R;

public class ContactsDividerCardCreator extends BaseCardCreator {

    @Override
    public int layout() {
        return R.layout.nemo_member_list_divider;
    }

    @Override
    public void onCreateView(View itemView) {
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
    }

    /**
     * All three divider hooks return -1, the same values the more-item and personal-info creators
     * return.
     */
    @Override
    public int dividerAtLastPositionVertical() {
        return -1;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return -1;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return -1;
    }

    @Override
    public int typeId() {
        return CardIds.SPEAKER_CONTACTS_DIVIDER_ITEM_CARD;
    }
}
