/*
 * Shows a title, an optional "more" link and a three-column grid of sub-entries. onCreateView
 * builds the grid once, with a vertical GridLayoutManager, nested scrolling off, one
 * RecyclerViewGridAdapter and a divider decoration. Each onBindView only resets the title, the
 * more link and the adapter's data, so the grid, adapter and decoration are reused across
 * bindings.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.adapter.RecyclerViewGridAdapter;
import com.baidu.duer.superapp.feed.card.entity.IqiyiSixSquareInfo;
import com.baidu.duer.superapp.feed.utils.GridDividerItemDecoration;

import app.card2.CompactCardCreator;
import router.UrlRouter;
import app.util5.DensityUtils2;

public class IqiyiSixSquareCard extends CompactCardCreator {

    public IqiyiSixSquareInfo cardInfo;

    public TextView titleView;
    public TextView moreView;
    public RecyclerView contentGrid;
    public RecyclerViewGridAdapter gridAdapter;


    @Override
    public int typeId() {
        return 5311;
    }

    @Override
    public int layout() {
        return R.layout.feed_iqiyi_six_square_card;
    }

    @Override
    public void onCreateView(View itemView) {
        titleView = itemView.findViewById(R.id.title);
        moreView = itemView.findViewById(R.id.more);
        contentGrid = itemView.findViewById(R.id.content_grid);

        // The grid has three columns; setOrientation is called through the LinearLayoutManager
        // type, which GridLayoutManager extends.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the grid takes no part in the outer list's nested scrolling.
        contentGrid.setNestedScrollingEnabled(false);
        contentGrid.setLayoutManager(layoutManager);

        gridAdapter = new RecyclerViewGridAdapter(getContext());
        contentGrid.setAdapter(gridAdapter);

        // The decoration is added once here; adding it on each bind would stack another copy every
        // time. Both sizes, 15dp and 5dp, are turned into pixels for the current display.
        contentGrid.addItemDecoration(new GridDividerItemDecoration(DensityUtils2.dpToPx
                        (getContext(), 15.0F),
                DensityUtils2.dpToPx(getContext(), 5.0F), Color.WHITE));
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int count) {
        super.onBindView(itemInfo, count);
        cardInfo = (IqiyiSixSquareInfo) itemInfo.getItemData();
        final IqiyiSixSquareInfo.MainEntity mainEntity = cardInfo.cardItem.mainEntity;

        titleView.setText(mainEntity.title);

        // Without a clickUrl the more link is hidden. Its listener is replaced on each bind so it
        // opens the current item's URL.
        if (!TextUtils.isEmpty(mainEntity.clickUrl)) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.getInstance().open(mainEntity.clickUrl);
                }
            });
        } else {
            moreView.setVisibility(View.GONE);
        }

        // The grid's cells come from entityMeta.subEntities, so entityMeta must be non-null here.
        gridAdapter.setData(mainEntity.entityMeta.subEntities);
    }
}
