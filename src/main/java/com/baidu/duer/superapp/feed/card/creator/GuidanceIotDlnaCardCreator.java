/*
 * Binds one guidance feed card from a UserGuidanceInfo. onCreateView looks up the title, subtitle,
 * brief, figure, confirm label and four tip labels once, and onBindView fills them from the item's
 * main entity on every bind. The bound info is kept in cardInfo so the two click handlers and the
 * first-attach display report can read its card id, template name, position and token. A tap on
 * the confirm label opens the entity's clickUrl, and a tap anywhere else on the card opens its
 * detailUrl. Each tap also posts a GuidanceClickEvent on the default EventBus and reports the
 * click with the URL it opened.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.card.UserGuidanceInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.card2.CompactCardCreator;
import org.greenrobot.eventbus.EventBus;
import logging.Logger2;
import app.models.GuidanceClickEvent;
import router.UrlRouter;

public class GuidanceIotDlnaCardCreator extends CompactCardCreator {

    /**
     * Used as the Logger2 tag when the item data cannot be read as a UserGuidanceInfo.
     */
    public static final String TAG = "GuidanceIotDlnaCardCreator";

    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView briefView;
    public TextView rightArrowView;
    public TextView sureView;
    public ImageView figureView;
    public ConstraintLayout bodyLayout;
    /**
     * Holds the four tip labels in layout order, and its size caps how many feature words can be
     * shown.
     */
    public List<TextView> tipViews;
    /**
     * Set on each bind and read later by the click handlers and the display report; reportClick
     * and onFirstViewAttachedToWindow check it for null before use.
     */
    public UserGuidanceInfo cardInfo;

    @Override
    public int typeId() {
        return 5318;
    }

    @Override
    public int layout() {
        return R.layout.feed_guidance_iot_dlna_card;
    }

    @Override
    public void onBindView(CommonItemInfo info, int viewPosition) {
        super.onBindView(info, viewPosition);
        // A failed cast is logged and swallowed, so the method goes on with whatever cardInfo
        // already holds.
        try {
            cardInfo = (UserGuidanceInfo) info.getItemData();
        } catch (Exception e) {
            Logger2.tag(TAG).log("commonItemInfo.getItemData error");
        }
        // Nothing is bound unless the card item and its main entity exist, so the views keep
        // whatever an earlier bind set.
        if (cardInfo != null && cardInfo.cardItem != null && cardInfo.cardItem.mainEntity != null) {
            UserGuidanceInfo.GuidanceEntity guidanceEntity = cardInfo.cardItem.mainEntity;

            titleView.setText(guidanceEntity.title);
            List<UserGuidanceInfo.ImageStructure> images = guidanceEntity.images;
            // An empty images list loads nothing. Only the first image is
            // loaded.
            if (images != null && !images.isEmpty() && images.get(0) != null && !TextUtils.isEmpty(images.get(0).src)) {
                loadImage(guidanceEntity.images.get(0).src);
            }
            // All four tips are hidden first so a recycled view shows none left over from a
            // previous item; only the ones filled below become visible again.
            for (int i = 0; i < tipViews.size(); i++) {
                tipViews.get(i).setVisibility(View.GONE);
            }
            if (guidanceEntity.entityMeta != null) {
                List<UserGuidanceInfo.FeatureData> featureWords = guidanceEntity.entityMeta.featureWords;
                if (featureWords != null) {
                    // Feature words fill tips by index and stop at the last tip. With six words
                    // only the first four show; with two words, tips three and four stay hidden. A
                    // null entry leaves its tip hidden.
                    for (int i = 0; i < featureWords.size(); i++) {
                        if (i <= tipViews.size() - 1) {
                            if (featureWords.get(i) != null) {
                                tipViews.get(i).setText(featureWords.get(i).featureWord);
                                tipViews.get(i).setVisibility(View.VISIBLE);
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Only the first device and the first query word are used. When a list is null
                // or empty, the old brief or subtitle text
                // stays.
                List<UserGuidanceInfo.FeatureData> deviceList = guidanceEntity.entityMeta.deviceList;
                if (deviceList != null && !deviceList.isEmpty()) {
                    if (deviceList.get(0) != null) {
                        String text = deviceList.get(0).featureWord;
                        briefView.setText(text);
                    }
                }
                List<UserGuidanceInfo.FeatureData> queryWords = guidanceEntity.entityMeta.queryWords;
                if (queryWords != null && !queryWords.isEmpty()) {
                    if (queryWords.get(0) != null) {
                        String text = queryWords.get(0).featureWord;
                        // The first query word is shown wrapped in curly double quotes.
                        subtitleView.setText("“" + text + "”");
                    }
                }
            }
            // When there is no featureTip, the text and listener from an earlier binding are
            // cleared.
            if (guidanceEntity.entityMeta != null && !TextUtils.isEmpty(guidanceEntity.entityMeta.featureTip)) {
                sureView.setText(guidanceEntity.entityMeta.featureTip);
                // The lambda captures this bind's entity, so a rebind replaces both the listener
                // and the entity it acts on.
                sureView.setOnClickListener(v -> {
                    onSureClicked(guidanceEntity, v);
                });
            } else {
                sureView.setText(null);
                sureView.setOnClickListener(null);
            }
            rootView.setOnClickListener(null);
            // The card-wide listener is attached whenever the main entity exists, even when
            // entityMeta is null.
            rootView.setOnClickListener(v -> {
                onCardClicked(guidanceEntity, v);
            });
        }
    }

    /**
     * This is reachable only when entityMeta and featureTip were present at bind time, so
     * entityMeta is read here without a check.
     */
    private void onSureClicked(UserGuidanceInfo.GuidanceEntity guidanceEntity, View v) {
        UrlRouter.getInstance().open(guidanceEntity.clickUrl);
        EventBus.getDefault().post(new GuidanceClickEvent(cardInfo.cardId, cardInfo.cardCategory,
                cardInfo.cardItem.templateName, guidanceEntity.clickUrl,
                guidanceEntity.detailUrl, guidanceEntity.entityMeta.finishBehaviors));
        reportClick(guidanceEntity.clickUrl);
    }

    /**
     * Posts the same event as the confirm tap, but opens and reports detailUrl instead of
     * clickUrl.
     */
    private void onCardClicked(UserGuidanceInfo.GuidanceEntity guidanceEntity, View v) {
        UrlRouter.getInstance().open(guidanceEntity.detailUrl);
        // entityMeta may be null here, because this listener is set even when entityMeta is
        // null.
        EventBus.getDefault().post(new GuidanceClickEvent(cardInfo.cardId, cardInfo.cardCategory,
                cardInfo.cardItem.templateName, guidanceEntity.clickUrl,
                guidanceEntity.detailUrl,
                guidanceEntity.entityMeta != null ? guidanceEntity.entityMeta.finishBehaviors : null));
        reportClick(guidanceEntity.detailUrl);
    }

    /**
     * 点击事件上报
     */
    public final void reportClick(String url) {
        // Skipped without a report when no card has been bound yet.
        if (cardInfo != null && cardInfo.cardItem != null) {
            CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, url,
                    cardInfo.positionInResponse, cardInfo.token);
        }
    }


    @Override
    public void onCreateView(View cardView) {
        // rootView is kept because onBindView attaches the card-wide click listener to it.
        this.rootView = cardView;
        bodyLayout = this.rootView.findViewById(R.id.cl_body);
        figureView = this.rootView.findViewById(R.id.iv_figure);
        titleView = this.rootView.findViewById(R.id.tv_title);
        subtitleView = this.rootView.findViewById(R.id.tv_subtitle);
        briefView = this.rootView.findViewById(R.id.tv_brief);
        rightArrowView = this.rootView.findViewById(R.id.tv_right_arrow);
        sureView = this.rootView.findViewById(R.id.tv_sure);
        // A new list is built for each created view, and its order, tv_tip1 to tv_tip4, is the
        // order in which feature words fill in.
        tipViews = new ArrayList<>();
        tipViews.add(this.rootView.findViewById(R.id.tv_tip1));
        tipViews.add(this.rootView.findViewById(R.id.tv_tip2));
        tipViews.add(this.rootView.findViewById(R.id.tv_tip3));
        tipViews.add(this.rootView.findViewById(R.id.tv_tip4));
    }

    @Override
    public void onDestroy() {
        // After this, any later bind has no tips to hide or show.
        tipViews.clear();
        super.onDestroy();
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        // The display report uses whichever card is bound at first attach and is skipped when none
        // is.
        if (cardInfo != null && cardInfo.cardItem != null) {
            CardStatistics.reportDisplayedCard(cardInfo.cardId, cardInfo.cardItem.templateName,
                    cardInfo.positionInResponse, cardInfo.token);
        }
    }

    public final void loadImage(String url) {
        // Glide loads the URL asynchronously into the figure view, using this creator's context.
        Glide.with(getContext()).load(url).into(figureView);
    }
}
