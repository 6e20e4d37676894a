/*
 * Shows a single banner unit: an image, a title and a brief, each cleared or hidden when its data
 * is missing. A click anywhere on the card is handled too. onBindView stores the item data in
 * cardInfo, which both the display statistics and the click handler read.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.SkillBannerUnitInfo;
import com.bumptech.glide.Glide;

import app.audio2.ClickTracker;
import app.card2.CompactCardCreator;
import router.UrlRouter;

public class SkillBannerCard extends CompactCardCreator {

    public View rootView;
    public SkillBannerUnitInfo cardInfo;

    public ImageView imageView;
    public TextView titleView;
    public TextView briefView;

    @Override
    public int typeId() {
        return 5304;
    }

    @Override
    public int layout() {
        return R.layout.feed_skill_banner_unit_card;
    }

    @Override
    public void onCreateView(View itemView) {
        rootView = itemView;
        imageView = itemView.findViewById(R.id.skill_image);
        titleView = itemView.findViewById(R.id.skill_title);
        briefView = itemView.findViewById(R.id.skill_brief);
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        // Uses the cardInfo stored by onBindView.
        CardStatistics.reportDisplayedCard(cardInfo.cardId, cardInfo.cardItem.templateName, cardInfo.positionInResponse, cardInfo.token);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int count) {
        super.onBindView(itemInfo, count);
        cardInfo = (SkillBannerUnitInfo) itemInfo.getItemData();
        final SkillBannerUnitInfo.MainEntity mainEntity = cardInfo.cardItem.mainEntity;

        // Without a usable first image, loading null replaces any earlier Glide request on this
        // view, so a reused card does not show the previous item's image.
        if (mainEntity.images != null && mainEntity.images.size() > 0 && mainEntity.images.get(0) != null &&
                !TextUtils.isEmpty(mainEntity.images.get(0).src)) {
            Glide.with(getActivity()).load(mainEntity.images.get(0).src).into(imageView);
        } else {
            Glide.with(getActivity()).load((String) null).into(imageView);
        }

        // Brief and title are each hidden when empty, so the layout closes the gap instead of
        // showing a blank line.
        if (!TextUtils.isEmpty(mainEntity.brief)) {
            briefView.setVisibility(View.VISIBLE);
            briefView.setText(mainEntity.brief);
        } else {
            briefView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mainEntity.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mainEntity.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // A non-empty clickUrl goes through ClickTracker; otherwise detailUrl opens through the
        // router. The statistics always report clickUrl, which in the detailUrl case is null or
        // empty.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mainEntity.clickUrl)) {
                    ClickTracker.getInstance().handleClick(mainEntity.clickUrl, true, true);
                } else {
                    UrlRouter.getInstance().open(mainEntity.detailUrl);
                }
                CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, mainEntity.clickUrl, cardInfo.positionInResponse, cardInfo.token);
            }
        });
    }
}
