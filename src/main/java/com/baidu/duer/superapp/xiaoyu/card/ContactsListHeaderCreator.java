/*
 * Renders the contacts column header, titled with the item's title plus a fixed suffix. A tap
 * opens the member screen for that item's DLP device. Views are cached in onCreateView and then
 * used in onBindView, so that call order is required.
 */
package com.baidu.duer.superapp.xiaoyu.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.vulture.service.XiaoyuARouter;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.xiaoyu.card.data.NemoNumberHeaderCardInfo;
import com.obvovik.call.R;

public class ContactsListHeaderCreator extends BaseCardCreator {
    /**
     * These are set once per view in onCreateView. The same creator instance rebinds them for
     * every position.
     */
    ImageView arrowView;
    TextView textView;
    View itemView;

    @Override
    public int layout() {
        return R.layout.nemo_member_list_column;
    }

    @Override
    public void onCreateView(View itemView) {
        this.itemView = itemView;
        arrowView = itemView.findViewById(R.id.arrow_view);
        textView = itemView.findViewById(R.id.title_view);
        // The arrow is made visible here, once, rather than on each bind, since every header shows
        // it.
        arrowView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        NemoNumberHeaderCardInfo itemData = (NemoNumberHeaderCardInfo) itemInfo.getItemData();

        // The cast holds only for entities declared as NemoNumberHeaderCardInfo. Both the header
        // and the waiting-add ids declare it.
        textView.setText(itemData.title + "的联系人");
        // Each bind replaces the previous listener, so a tap always uses the data bound last.
        itemView.setOnClickListener(view -> {
            DlpDevice dlpDevice = itemData.dlpDevice;
            // The title, not the device name, is passed as the screen's name, and the last
            // argument is false.
            XiaoyuARouter.goNemoMemberActivity(dlpDevice.getCuid(), dlpDevice.getClientId(), itemData.title, false);
        });
    }

    @Override
    public int typeId() {
        return CardIds.SPEAKER_CONTACTS_HEADER_ITEM_CARD;
    }
}
