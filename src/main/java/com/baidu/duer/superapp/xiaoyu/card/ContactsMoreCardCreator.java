/*
 * Shows a "more" row under a device's contacts that opens that device's member screen when tapped.
 * Only the item view is stored, and the click handler reads the item data lazily.
 */
package com.baidu.duer.superapp.xiaoyu.card;

import android.view.View;

import com.valvirex.vulture.service.XiaoyuARouter;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.xiaoyu.card.data.NemoNumberMoreCardInfo;
import com.obvovik.call.R;

public class ContactsMoreCardCreator extends BaseCardCreator {
    View itemView;

    @Override
    public int layout() {
        return R.layout.nemo_member_list_more_item;
    }

    @Override
    public void onCreateView(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {

        // The item data is cast inside the click handler, so a wrong entity type fails at tap
        // time, not at bind time.
        itemView.setOnClickListener(view -> {
            NemoNumberMoreCardInfo itemData = (NemoNumberMoreCardInfo) itemInfo.getItemData();
            DlpDevice dlpDevice = itemData.dlpDevice;
            // Unlike the header card, this passes the device's own name rather than the item
            // title.
            XiaoyuARouter.goNemoMemberActivity(dlpDevice.getCuid(), dlpDevice.getClientId(), dlpDevice.getName(), false);
        });
    }

    /**
     * The same -1 values as the divider and personal-info creators.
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
        return CardIds.SPEAKER_CONTACTS_MORE_ITEM_CARD;
    }
}
