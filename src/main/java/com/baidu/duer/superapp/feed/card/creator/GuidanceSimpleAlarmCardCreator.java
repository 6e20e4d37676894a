/*
 * Binds a guidance card with one image, a title, a subtitle and an optional action button, and
 * reports its display and clicks to CardStatistics. onCreateView caches the views. onBindView then
 * walks userGuidanceInfo, cardItem and mainEntity, stopping silently at the first null, loads the
 * first image and reads text colors from that image URL's query string. Tapping the button or the
 * card body opens entityMeta.clickImageUrl through UrlRouter and reports that URL as a click. The
 * display and click reports read userGuidanceInfo, which is stored on bind.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.ShapeFactory;
import com.baidu.duer.superapp.core.card.UserGuidanceInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.bumptech.glide.Glide;

import app.util5.DensityUtils2;

import java.util.List;

import app.card2.CompactCardCreator;
import logging.Logger2;
import router.UrlRouter;

public class GuidanceSimpleAlarmCardCreator extends CompactCardCreator {
    public static final String TAG = "GuidanceSimpleAlarmCardCreator";

    /**
     * Set once by onCreateView; onBindView and applyImageStructure write to these views, so they
     * must exist before any bind.
     */
    public View rootView;
    public ImageView bodyImage;
    public TextView titleView;
    public TextView subtitleView;
    public TextView sureView;
    /**
     * Starts empty and is replaced only by a non-empty mainEntity.brief, so an empty brief keeps
     * the earlier value.
     */
    public String brief = "";
    /**
     * Item data from the latest bind; the display and click reports read it when their events
     * happen.
     */
    public UserGuidanceInfo userGuidanceInfo;

    @Override public int layout() {
        return R.layout.feed_guidance_simple_alarm;
    }

    @Override public int typeId() {
        return 5316;
    }

    @Override public void onCreateView(View view) {
        rootView = view;
        bodyImage = (ImageView) rootView.findViewById(R.id.cl_body);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        subtitleView = (TextView) rootView.findViewById(R.id.tv_subtitle);
        sureView = (TextView) rootView.findViewById(R.id.tv_sure);
    }

    @Override public void onBindView(CommonItemInfo commonItemInfo, int i) {
        super.onBindView(commonItemInfo, i);
        try {
            // A failed cast is logged, and the field keeps whatever it held before.
            userGuidanceInfo = (UserGuidanceInfo) commonItemInfo.getItemData();
        } catch (Exception e) {
            Logger2.withTag(TAG).error("commonItemInfo.getItemData error");
        }
        if (userGuidanceInfo == null) {
            return;
        }

        UserGuidanceInfo.CardItem cardItem = userGuidanceInfo.cardItem;
        if (cardItem == null) {
            return;
        }

        final UserGuidanceInfo.GuidanceEntity mainEntity = cardItem.mainEntity;
        if (mainEntity == null) {
            return;
        }

        applyImageStructure(mainEntity.images);

        if (!TextUtils.isEmpty(mainEntity.brief)) {
            brief = mainEntity.brief;
        }

        titleView.setText(mainEntity.title);
        subtitleView.setText(mainEntity.subtitle);

        final UserGuidanceInfo.EntityMeta entityMeta = mainEntity.entityMeta;
        // The button text and listener are set only when a featureTip is present. Otherwise both
        // are cleared.
        if (entityMeta != null && !TextUtils.isEmpty(entityMeta.featureTip)) {
            sureView.setText(mainEntity.entityMeta.featureTip);
            sureView.setOnClickListener(null);
            sureView.setOnClickListener(v -> onEntityClick(mainEntity, v));
        } else {
            sureView.setText("");
            sureView.setOnClickListener(null);
        }
        // The card body always gets a listener, unlike the button, so onEntityMetaClick must check
        // entityMeta itself.
        rootView.setOnClickListener(null);
        rootView.setOnClickListener(v -> onEntityMetaClick(mainEntity, v));
    }

    /**
     * Turns a query parameter into a color string by adding "#": for ...?title=FF6600 it returns
     * "#FF6600", which Color.parseColor accepts. A missing or empty parameter gives null, and the
     * callers then leave that color unchanged.
     */
    private static String colorParam(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return TextUtils.isEmpty(value) ? null : "#" + value;
    }

    /**
     * Reports the display when the view first attaches, and only if a bind has stored data with a
     * cardItem.
     */
    @Override public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        if (userGuidanceInfo != null) {
            UserGuidanceInfo.CardItem cardItem = userGuidanceInfo.cardItem;
            if (cardItem != null) {
                CardStatistics.reportDisplayedCard(
                        userGuidanceInfo.cardId,
                        cardItem.templateName,
                        userGuidanceInfo.positionInResponse,
                        userGuidanceInfo.token);
            }
        }
    }

    /**
     * Only the first entry is used; a null or empty list, or a first entry without src, leaves the
     * image and colors untouched.
     */
    public final void applyImageStructure(List<UserGuidanceInfo.ImageStructure> images) {
        if (images == null || images.isEmpty()) {
            return;
        }

        UserGuidanceInfo.ImageStructure imageStructure = images.get(0);
        if (imageStructure == null || TextUtils.isEmpty(imageStructure.src)) {
            return;
        }

        // Loading starts before the URL is parsed, so the image still shows if color parsing
        // fails.
        loadImage(imageStructure.src);

        // The steps run in order: button, then title, then subtitle. Any exception, such as
        // Color.parseColor rejecting a malformed value, ends the remaining steps, and colors
        // applied before it stay.
        try {
            Uri uri = Uri.parse(imageStructure.src);
            String buttonColor = colorParam(uri, "button");
            String titleColor = colorParam(uri, "title");
            String subtitleColor = colorParam(uri, "subtitle");

            if (!TextUtils.isEmpty(buttonColor)) {
                sureView.setBackground(ShapeFactory
                        .createShape(
                                Color.WHITE,
                                DensityUtils2.dp2px(getContext(), 16.f),
                                -1,
                                null,
                                buttonColor));
            }

            if (!TextUtils.isEmpty(titleColor)) {
                titleView.setTextColor(Color.parseColor(titleColor));
            }

            if (!TextUtils.isEmpty(subtitleColor)) {
                subtitleView.setTextColor(Color.parseColor(subtitleColor));
            }
        } catch (Exception e) {
            // do nothing.
        }
    }

    /**
     * Attached only when entityMeta is non-null and has a featureTip, so entityMeta is not checked
     * again here.
     */
    private void onEntityClick(UserGuidanceInfo.GuidanceEntity mainEntity, View view) {
        UrlRouter.getInstance().open(mainEntity.entityMeta.clickImageUrl);
        reportClick(mainEntity.entityMeta.clickImageUrl);
    }

    private void onEntityMetaClick(UserGuidanceInfo.GuidanceEntity mainEntity, View view) {
        if (mainEntity.entityMeta == null) {
            return;
        }
        UrlRouter.getInstance().open(mainEntity.entityMeta.clickImageUrl);
        reportClick(mainEntity.entityMeta.clickImageUrl);
    }

    /**
     * Sends a click report only when bound data with a cardItem exists; otherwise the click goes
     * unrecorded.
     */
    public final void reportClick(String clickUrl) {
        if (userGuidanceInfo != null) {
            UserGuidanceInfo.CardItem cardItem = userGuidanceInfo.cardItem;
            if (cardItem != null) {
                CardStatistics.reportClickedCard(
                        userGuidanceInfo.cardId,
                        cardItem.templateName,
                        clickUrl,
                        userGuidanceInfo.positionInResponse,
                        userGuidanceInfo.token);
            }
        }
    }

    /**
     * Loads into bodyImage with the creator's context, so onCreateView must have run first.
     */
    public final void loadImage(String url) {
        Glide.with(getContext()).load(url).into(bodyImage);
    }
}
