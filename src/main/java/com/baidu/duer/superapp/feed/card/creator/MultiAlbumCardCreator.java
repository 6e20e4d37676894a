/*
 * Binds a card with a title and a horizontal row of albums. onCreateView builds the row once with
 * a MultiAlbumAdapter and registers this creator as both its link and its album click listener.
 * onBindView then hands the adapter the card info and its sub entities. Title, album and link
 * clicks each open or track a url and report it with the ids from info. The first attach reports
 * the display together with each sub entity's clickUrl.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.adapter.MultiAlbumAdapter;
import com.baidu.duer.superapp.feed.card.entity.MultiAlbumInfo;
import com.baidu.duer.superapp.feed.utils.MultiImageItemDecoration;

import app.audio2.ClickTracker;
import app.card2.CompactCardCreator;
import router.UrlRouter;
import app.util5.DensityUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiAlbumCardCreator extends CompactCardCreator implements MultiAlbumAdapter.OnLinkClickListener, MultiAlbumAdapter.OnAlbumClickListener {

    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MultiAlbumAdapter adapter;
    private MultiAlbumInfo info;
    private String text;


    @Override
    public int layout() {
        return R.layout.feed_multi_album_card;
    }

    @Override
    public int typeId() {
        return 5302;
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int positionInGroup) {
        super.onBindView(itemInfo, positionInGroup);
        // No null checks here: the item must be a MultiAlbumInfo with cardItem, mainEntity and
        // entityMeta present, or the bind throws.
        info = (MultiAlbumInfo) itemInfo.getItemData();
        final MultiAlbumInfo.MainEntity mainEntity  = info.cardItem.mainEntity;
        titleView.setText(mainEntity.title);
        adapter.setCardInfo(info);
        adapter.setItems(mainEntity.entityMeta.subEntities);
        // Each bind sets a new listener that holds this bind's mainEntity and replaces the earlier
        // one.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().open(mainEntity.clickUrl);
                CardStatistics.reportClickedCard(info.cardId,
                        info.cardItem.templateName,
                        mainEntity.clickUrl,
                        info.positionInResponse,
                        info.token);

            }
        });
    }

    @Override
    public void onCreateView(View itemView) {
        titleView = itemView.findViewById(R.id.title);
        recyclerView = itemView.findViewById(R.id.multi_album_row);
        // With nested scrolling off, the horizontal row does not take part in the parent's nested
        // scroll.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MultiAlbumAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter content changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setLinkListener(this);
        adapter.setClickListener(this);
        // Converts 5dp and 15dp to pixels for the item decoration; it is added here once, so
        // repeated binds do not stack decorations.
        int topDecoration = DensityUtils2.dip2px(getContext(), 5.0F);
        int leftRightDecoration = DensityUtils2.dip2px(getContext(), 15.0F);
        recyclerView.addItemDecoration(new MultiImageItemDecoration(leftRightDecoration, topDecoration));

    }

    @Override
    public void onLinkClick(View v, MultiAlbumInfo.SubEntities subEntities) {
        // A link click goes to ClickTracker rather than the router, and the same clickUrl is
        // reported.
        ClickTracker.getInstance().handleClick(subEntities.clickUrl, true, true);
        CardStatistics.reportClickedCard(info.cardId,
                info.cardItem.templateName,
                subEntities.clickUrl,
                info.positionInResponse,
                info.token);
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        // Needs a bound info. For two sub entities the meta is [{"url":a},{"url":b}]; on a
        // JSONException the trace is printed and no display report is sent.
        JSONArray jsonArray = new JSONArray();
        try {
            for (MultiAlbumInfo.SubEntities entities : info.cardItem.mainEntity.entityMeta.subEntities) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", entities.clickUrl);
                jsonArray.put(jsonObject);
            }
            CardStatistics.reportDisplayedCardWithMeta(info.cardId,
                    info.cardItem.templateName,
                    info.positionInResponse,
                    info.token,
                    jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAlbumClick(View v, MultiAlbumInfo.SubEntities subEntities) {
        // An album click opens the sub entity's detailUrl and reports that url, not its clickUrl.
        UrlRouter.getInstance().open(subEntities.detailUrl);
        CardStatistics.reportClickedCard(info.cardId,
                info.cardItem.templateName,
                subEntities.detailUrl,
                info.positionInResponse,
                info.token);

    }
}
