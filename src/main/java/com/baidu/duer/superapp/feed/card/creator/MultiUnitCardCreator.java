/*
 * Binds a card with a title and a horizontal row of units from a MultiUnitInfo, through a
 * MultiUnitAdapter that calls back into this creator on item taps. onBindView stores the info in
 * cardInfo and passes it, together with its sub-entities, to the adapter. The title tap, item taps
 * and the first-attach display report all read that field for the card id, template name, position
 * and token. Item taps pass their URL to ClickTracker, while the title tap opens its URL through
 * UrlRouter.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.adapter.MultiUnitAdapter;
import com.baidu.duer.superapp.feed.card.entity.MultiUnitInfo;
import com.baidu.duer.superapp.feed.utils.MultiImageItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.card2.CompactCardCreator;
import router.UrlRouter;
import app.audio2.ClickTracker;
import app.util5.DensityUtils2;

/**
 * 多主体卡片
 */
public class MultiUnitCardCreator extends CompactCardCreator implements
        MultiUnitAdapter.OnItemClickListener {
    public RecyclerView unitRecyclerView;
    public MultiUnitAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView titleView;
    public MultiUnitInfo cardInfo;

    @Override
    public int typeId() {
        return 5301;
    }

    @Override
    public int layout() {
        return R.layout.feed_multi_unit_card;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int viewPosition) {
        super.onBindView(commonItemInfo, viewPosition);

        // Expects the item data to be a MultiUnitInfo whose cardItem, mainEntity and entityMeta
        // are all set, since each is dereferenced without a check.
        cardInfo = (MultiUnitInfo) commonItemInfo.getItemData();
        MultiUnitInfo.MainEntity mainEntity = cardInfo.cardItem.mainEntity;

        titleView.setText(mainEntity.title);

        adapter.setMultiUnitInfo(cardInfo);
        adapter.setData(mainEntity.entityMeta.subEntities);

        // The listener is replaced on each bind and reads cardInfo at click time, so it reports
        // the card bound last.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().open(mainEntity.clickUrl);

                //统计点击事件
                CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, mainEntity.clickUrl,
                        cardInfo.positionInResponse, cardInfo.token);
            }
        });

    }

    @Override
    public void onCreateView(View cardView) {
        titleView = cardView.findViewById(R.id.title);
        unitRecyclerView = cardView.findViewById(R.id.multi_unit_row);
        unitRecyclerView.setNestedScrollingEnabled(false);
        adapter = new MultiUnitAdapter(getContext());
        unitRecyclerView.setAdapter(adapter);
        unitRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        unitRecyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        // Items get a 15dp right offset and a 3dp bottom offset, converted to pixels for the
        // current density.
        int bottomDecorationOffsetPx = DensityUtils2.dp2px(getContext(), 3);
        int rightDecorationOffsetPx = DensityUtils2.dp2px(getContext(), 15);
        unitRecyclerView.addItemDecoration(new MultiImageItemDecoration(rightDecorationOffsetPx, bottomDecorationOffsetPx));
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        try {
            JSONArray guideUrlArray = new JSONArray();
            // Builds one {"url": clickUrl} object per sub-entity in list order, and an empty list
            // sends an empty array.
            for (MultiUnitInfo.SubEntities info : cardInfo.cardItem.mainEntity.entityMeta.subEntities) {
                JSONObject obj = new JSONObject();
                obj.put("url", info.clickUrl);
                guideUrlArray.put(obj);
            }
            CardStatistics.reportDisplayedCardWithMeta(cardInfo.cardId, cardInfo.cardItem.templateName,
                    cardInfo.positionInResponse, cardInfo.token, guideUrlArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View anchor, MultiUnitInfo.SubEntities info) {
        // Every tap, whatever its URL, goes to ClickTracker and is then reported.
        ClickTracker.getInstance().handleUrl(info.clickUrl, true, true);

        //统计点击事件
        CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, info.clickUrl,
                cardInfo.positionInResponse, cardInfo.token);

    }
}
