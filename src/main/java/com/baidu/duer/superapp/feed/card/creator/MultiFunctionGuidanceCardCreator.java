/*
 * Binds a card with a title and a horizontal row of function entries from a
 * MultiFunctionGuidanceInfo. onCreateView wires a MultiFunctionGuidanceAdapter into a RecyclerView
 * and registers this creator as its click listener. onBindView then passes the bound info and its
 * sub-entities to the adapter. The info stays in cardInfo, so the title tap, each entry tap and
 * the first-attach display report can send the card id, template name, position and token. The
 * display report also lists every sub-entity's clickUrl.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.adapter.MultiFunctionGuidanceAdapter;
import com.baidu.duer.superapp.feed.card.entity.MultiFunctionGuidanceInfo;
import com.baidu.duer.superapp.feed.utils.MultiImageItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.card2.CompactCardCreator;
import router.UrlRouter;
import app.audio2.ClickTracker;
import app.util5.DensityUtils2;

/**
 * 多功能引导卡片
 */
public class MultiFunctionGuidanceCardCreator extends CompactCardCreator implements MultiFunctionGuidanceAdapter.OnGuidanceClickListener {
    public RecyclerView functionsRecyclerView;
    public MultiFunctionGuidanceAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView titleView;
    public MultiFunctionGuidanceInfo cardInfo;

    @Override
    public int typeId() {
        return 5319;
    }

    @Override
    public int layout() {
        return R.layout.feed_multi_funtion_guidance_card;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int viewPosition) {
        super.onBindView(commonItemInfo, viewPosition);

        // Expects the item data to be a MultiFunctionGuidanceInfo whose cardItem, mainEntity and
        // entityMeta are all set, since each is dereferenced without a check.
        cardInfo = (MultiFunctionGuidanceInfo) commonItemInfo.getItemData();
        MultiFunctionGuidanceInfo.MainEntity mainEntity = cardInfo.cardItem.mainEntity;

        titleView.setText(mainEntity.title);

        adapter.setCardInfo(cardInfo);
        adapter.setItems(mainEntity.entityMeta.subEntities);

        // The title listener is replaced on each bind, so it always opens the clickUrl of the item
        // bound last.
        titleView.setOnClickListener(v -> {
            onMainEntityClicked(mainEntity, v);
        });
    }

    private void onMainEntityClicked(MultiFunctionGuidanceInfo.MainEntity mainEntity, View v) {
        UrlRouter.getInstance().open(mainEntity.clickUrl);

        //统计点击事件
        MultiFunctionGuidanceInfo cardInfo = this.cardInfo;
        CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, mainEntity.clickUrl,
                cardInfo.positionInResponse, cardInfo.token);
    }


    @Override
    public void onCreateView(View cardView) {
        titleView = cardView.findViewById(R.id.title);
        functionsRecyclerView = cardView.findViewById(R.id.rv_functions);
        // Turning nested scrolling off keeps the horizontal row out of the surrounding feed's
        // nested scrolling.
        functionsRecyclerView.setNestedScrollingEnabled(false);
        adapter = new MultiFunctionGuidanceAdapter(getContext());
        functionsRecyclerView.setAdapter(adapter);
        functionsRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setItemPrefetchEnabled(false);
        functionsRecyclerView.setLayoutManager(layoutManager);
        adapter.setListener(this);
        // Each item gets a 15dp right offset and no bottom offset, both converted to pixels for
        // the current screen density.
        int bottomDecorationOffsetPx = DensityUtils2.dp2px(getContext(), 0);
        int rightDecorationOffsetPx = DensityUtils2.dp2px(getContext(), 15);
        functionsRecyclerView.addItemDecoration(new MultiImageItemDecoration(rightDecorationOffsetPx, bottomDecorationOffsetPx));
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        try {
            JSONArray guideUrlArray = new JSONArray();
            // Builds one {"url": clickUrl} object per sub-entity in list order, so two entries
            // give [{"url":a},{"url":b}]. A null clickUrl gives an empty object, and an empty list
            // sends an empty array.
            for (MultiFunctionGuidanceInfo.SubEntities info : cardInfo.cardItem.mainEntity.entityMeta.subEntities) {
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
    public void onGuidanceClick(View anchor, MultiFunctionGuidanceInfo.SubEntities info) {
        // An entry with no URL does nothing and is not reported.
        if (TextUtils.isEmpty(info.clickUrl)) {
            return;
        }
        openUrl(info.clickUrl);
        //统计点击事件
        MultiFunctionGuidanceInfo cardInfo = this.cardInfo;
        CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, info.clickUrl,
                cardInfo.positionInResponse, cardInfo.token);
    }

    public final void openUrl(String url) {
        // URLs that contain link_clicked_event go to ClickTracker, and all other URLs are opened
        // by UrlRouter.
        if (url.contains("link_clicked_event")) {
            ClickTracker.getInstance().handleUrl(url, true, true);
        } else {
            UrlRouter.getInstance().open(url);
        }
    }
}
