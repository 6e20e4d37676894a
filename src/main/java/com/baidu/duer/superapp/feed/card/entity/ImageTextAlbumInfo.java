/*
 * Holds an image-text album feed item, the data that ImageTextAlbumCard binds, and keeps its
 * favorite flag current across the item's lifetime. postProcess fills decodedClickUrl from
 * clickUrl. That decoded URL is what both this class and the card search for the playing audio's
 * album or item id. The object is registered on EventBus from onCreate to onDestroy, so the flag
 * keeps updating even while the card is paused and has unregistered itself.
 */
package com.baidu.duer.superapp.feed.card.entity;

import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.card.FeedItemData;
import com.baidu.duer.superapp.service.audio.AudioBean;

import audio.AudioJsEvent;
import audio.music.AudioPlayerConfig;

import render.RenderEvent;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageTextAlbumInfo extends FeedItemData {

    public String cardId;
    public String cardCategory;
    public String token;
    public CardItem cardItem;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioJSSubscribeEvent(AudioJsEvent event) {
        if ("changeFavoriteStatus".equals(event.action)) {
            // Assumes mainEntity and its resourceId are non-null when a
            // changeFavoriteStatus event arrives.
            if (cardItem.mainEntity.resourceId.equals(event.resourceId) && cardItem.mainEntity.userData != null) {
                // Only the data changes here; the card redraws its icon from this value in its own
                // handler or on its next resume.
                cardItem.mainEntity.userData.isFavorited = event.value;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderPayloadEvent(RenderEvent event) {
        AudioPlayerConfig audioConfig = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
        AudioBean newBean = audioConfig.getCurrentAudio();
        // The playing audio counts as this item when the decoded click URL contains its non-empty
        // album id or item id. On a match, newBean.isFavorite overwrites the local flag, and a
        // null userData skips the write.
        if (newBean != null && !TextUtils.isEmpty(cardItem.mainEntity.decodedClickUrl) && (!TextUtils.isEmpty(newBean.audioAlbumId) && cardItem.mainEntity.decodedClickUrl.contains(newBean.audioAlbumId) || !TextUtils.isEmpty(newBean.audioItemId) && cardItem.mainEntity.decodedClickUrl.contains(newBean.audioItemId))) {
            if (cardItem.mainEntity.userData != null) {
                cardItem.mainEntity.userData.isFavorited = newBean.isFavorite;
            }
        }
    }

    @Override
    public void postProcess() {
        super.postProcess();
        try {
            // Decoding uses UTF-8, turning "%2F" into "/". Any exception, including a null
            // clickUrl, is caught and logged, and decodedClickUrl then stays unset, so the
            // audio-matching checks never match this item.
            cardItem.mainEntity.decodedClickUrl = URLDecoder.decode(cardItem.mainEntity.clickUrl, "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInvalid() {
        // A missing cardItem or mainEntity marks the item invalid. ImageTextAlbumCard.onBindView
        // dereferences mainEntity directly, so it depends on this check.
        return cardItem == null || cardItem.mainEntity == null;
    }

    @Override
    public void onCreate() {
        // The subscription lasts until onDestroy, so the data object can outlive the card's own
        // onResume-to-onPause registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public static class CardItem implements Serializable {
        public MainEntity mainEntity;
        public String templateName;
    }

    public static class MainEntity implements Serializable {
        public String clickUrl;
        public String decodedClickUrl;
        public String detailUrl;
        public String resourceId;
        public String resourceType;
        public EntityMeta entityMeta;
        public String title;
        public String brief;
        public StatisticData statisticData;
        public UserData userData;
        public ArrayList<Images> images;
        public String category;
        public String source;
    }

    /**
     * The card reads episodeCount as numeric text for AUDIO_UNICAST, and contentType and ageGroup
     * as display text for CHILD_COURSE.
     */
    public static class EntityMeta implements Serializable {
        public String type;
        public String ageGroup;
        public String episodeCount;
        public String contentType;
        public String album;
    }

    public static class Images implements Serializable {
        public String src;
    }

    public static class StatisticData implements Serializable {
        /**
         * Kept as text; the card parses it with Double.valueOf and shows the count only when it is
         * above zero.
         */
        public String playAmount;
    }

    /**
     * The card enables toggling only when both URLs are non-empty. isFavorited chooses which URL a
     * tap sends: unfavoriteUrl when true, favoriteUrl otherwise.
     */
    public static class UserData implements Serializable {
        public boolean isFavorited;
        public String favoriteUrl;
        public String unfavoriteUrl;
    }


}
