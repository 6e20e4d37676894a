/*
 * Binds one feed card that shows an image, title, optional brief, a play-count badge, a source
 * icon and an optional subtitle/time line from an ImageTextUnitInfo item. onCreateView looks up
 * the child views once, and onBindView fills them from the item's main entity on each bind.
 * onBindView hands the subtitle line to bindEntityInfo and installs a click handler that opens the
 * entity link and reports the click. Each branch sets visibility both ways, because the same views
 * are reused for different items. onFirstViewAttachedToWindow reports a display using the info
 * stored by onBindView, so a bind must come first.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.core.utils.CountFormatter;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.ImageTextUnitInfo;
import com.baidu.duer.superapp.qplay.utils.RectTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.card2.CompactCardCreator;

import timeutil.DebugHelper2;

import app.audio2.ClickTracker;

public class ImageTextUnitCreator extends CompactCardCreator {
    public View rootView;
    public ImageView imageView;
    public ImageView qqMusicIcon;
    public View playCountView;
    public TextView playCountText;
    public View playCountShadow;
    public TextView titleText;
    public TextView briefText;
    public View optionalView;
    public TextView optionalSubtitle;
    public TextView optionalTime;
    public TextView commentText;
    /**
     * Item from the latest onBindView; the click listener and the display report read it again
     * later.
     */
    public ImageTextUnitInfo info;

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        super.onBindView(commonItemInfo, i);
        this.info = (ImageTextUnitInfo) commonItemInfo.getItemData();
        final ImageTextUnitInfo.MainEntity mainEntity = info.cardItem.mainEntity;
        ArrayList<ImageTextUnitInfo.Images> images = mainEntity.images;
        // The image loads only when the first entry has a src. Otherwise imageView is cleared.
        if (images != null && images.size() > 0 && mainEntity.images.get(0) != null && !TextUtils.isEmpty(mainEntity.images.get(0).src)) {
            Glide.with(getActivity())
                    .load(mainEntity.images.get(0).src)
                    .transform(new RectTransform(getContext(), 10, 2f))
                    .into(imageView);
        } else {
            // Loading a null model makes Glide clear the target, so a reused card does not keep
            // the previous item's picture.
            Glide.with(getActivity()).load((String) null).into(imageView);
        }
        titleText.setText(mainEntity.title);
        // A null or empty brief sets GONE rather than INVISIBLE, so the brief takes no space.
        if (TextUtils.isEmpty(mainEntity.brief)) {
            briefText.setVisibility(View.GONE);
        } else {
            briefText.setVisibility(View.VISIBLE);
            briefText.setText(mainEntity.brief);
        }
        // Only the exact source "qq" shows the icon; the comparison is case-sensitive and treats
        // null as no match.
        if (TextUtils.equals("qq", mainEntity.source)) {
            qqMusicIcon.setVisibility(View.VISIBLE);
        } else {
            qqMusicIcon.setVisibility(View.GONE);
        }
        // Badge and shadow are shown or hidden together, and only when playAmount parses as a
        // positive int. For example "1200" shows format2(1200), while "0", "-5", "1.5k" or a value
        // beyond int range (parse throws) hide both.
        if (mainEntity.statisticData != null && !TextUtils.isEmpty(mainEntity.statisticData.playAmount)) {
            try {
                int playCount = Integer.parseInt(mainEntity.statisticData.playAmount);
                if (playCount > 0) {
                    playCountView.setVisibility(View.VISIBLE);
                    playCountShadow.setVisibility(View.VISIBLE);
                    playCountText.setText(CountFormatter.format2(playCount));
                } else {
                    playCountView.setVisibility(View.GONE);
                    playCountShadow.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                playCountView.setVisibility(View.GONE);
                playCountShadow.setVisibility(View.GONE);
            }
        } else {
            playCountView.setVisibility(View.GONE);
            playCountShadow.setVisibility(View.GONE);
        }
        // Sets the optional line from the entity's category after the main fields are bound.
        bindEntityInfo(mainEntity);
        // Replaced on every bind. The link comes from this bind's captured mainEntity, while the
        // click report reads the info field when the click happens.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.getInstance().openLink(mainEntity.clickUrl, true, true);
                CardStatistics.reportClickedCard(info.cardId, info.cardItem.templateName, mainEntity.clickUrl, info.positionInResponse, info.token);
            }
        });
    }

    /**
     * Only the two categories below show the optional views. Any other category hides the
     * optional line.
     */
    public final void bindEntityInfo(ImageTextUnitInfo.MainEntity mainEntity) {
        // Audio entries never show a time; the line appears only when the album is non-empty.
        if (TextUtils.equals("AUDIO_UNICAST", mainEntity.category)) {
            optionalTime.setVisibility(View.GONE);
            if (mainEntity.entityMeta != null && !TextUtils.isEmpty(mainEntity.entityMeta.album)) {
                optionalView.setVisibility(View.VISIBLE);
                optionalSubtitle.setText(mainEntity.entityMeta.album);
            } else {
                optionalView.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("NEWS", mainEntity.category)) {
            // Hidden only when both publish time and source are missing. A set publishTime with an
            // empty source still shows the line, with an empty subtitle and the formatted time.
            if ((mainEntity.timeData == null || TextUtils.isEmpty(mainEntity.timeData.publishTime)) && TextUtils.isEmpty(mainEntity.source)) {
                optionalView.setVisibility(View.GONE);
            } else {
                optionalView.setVisibility(View.VISIBLE);
                optionalSubtitle.setText(mainEntity.source);
                // When timeData is null, optionalTime is hidden.
                if (mainEntity.timeData != null) {
                    optionalTime.setVisibility(View.VISIBLE);
                    optionalTime.setText(DebugHelper2.formatTime(mainEntity.timeData.publishTime));
                } else {
                    optionalTime.setVisibility(View.GONE);
                }

            }
        } else {
            optionalView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateView(View view) {
        // Kept so onBindView can attach the card-wide click listener to the whole card.
        rootView = view;
        imageView = view.findViewById(R.id.image);
        qqMusicIcon = view.findViewById(R.id.qq_music_resource);
        playCountView = view.findViewById(R.id.play_count_view);
        playCountText = view.findViewById(R.id.play_count_text);
        playCountShadow = view.findViewById(R.id.play_count_view_shadow);
        titleText = view.findViewById(R.id.title);
        briefText = view.findViewById(R.id.brief);
        optionalView = view.findViewById(R.id.optional_view);
        optionalSubtitle = view.findViewById(R.id.optional_subtitle);
        optionalTime = view.findViewById(R.id.optional_time);
        commentText = view.findViewById(R.id.tv_comment);
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        // Reads the info set by onBindView; it would fail if the view attached before any bind.
        CardStatistics.reportDisplayedCard(info.cardId,
                                           info.cardItem.templateName,
                                           info.positionInResponse,
                                           info.token);
    }

    @Override
    public int layout() {
        return R.layout.feed_image_text_unit_card;
    }

    @Override
    public int typeId() {
        // Fixed type id returned to the card framework alongside layout().
        return 5306;
    }

}
