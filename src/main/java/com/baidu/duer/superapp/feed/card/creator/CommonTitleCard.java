/*
 * Shows a single title as a divider-style feed card. onCreateView caches the title TextView, and
 * onBindView casts the item data to CommonTitleCardInfo, keeps it in cardInfo and sets the title.
 * Unlike the other cards here, it does not call super.onBindView.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.CommonTitleCardInfo;

import app.card2.DividerCardCreator;

public class CommonTitleCard extends DividerCardCreator {

    public CommonTitleCardInfo cardInfo;

    public TextView titleView;

    @Override
    public int typeId() {
        return 5204;
    }

    @Override
    public int layout() {
        return R.layout.feed_common_title_card;
    }

    @Override
    public void onCreateView(View itemView) {
        titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int count) {
        cardInfo = (CommonTitleCardInfo) itemInfo.getItemData();

        titleView.setText(cardInfo.title);
    }
}
