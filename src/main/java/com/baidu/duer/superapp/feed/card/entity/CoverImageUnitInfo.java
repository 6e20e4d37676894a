/*
 * Holds a cover-image feed item along with its loaded comments, and keeps the favorite flag
 * current while the object lives. postProcess decodes clickUrl into decodedClickUrl. The
 * render-event handler then uses that decoded URL to find whether the playing audio belongs to
 * this item and copies its favorite state. The object is registered on EventBus in onCreate and
 * unregistered in onDestroy, and both handlers run on the main thread and write only
 * mainEntity.userData.isFavorited.
 */
package com.baidu.duer.superapp.feed.card.entity;

import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.card.FeedItemData;
import com.baidu.duer.superapp.service.audio.AudioBean;
import com.baidu.duer.superapp.service.comment.bean.CommentInfo;
import com.baidu.duer.superapp.service.comment.bean.CommentListPayload;

import audio.AudioJsEvent;
import audio.music.AudioPlayerConfig;

import render.RenderEvent;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverImageUnitInfo extends FeedItemData {

    public String cardId;
    public String cardCategory;
    public String token;
    public CardItem cardItem;
    /**
     * Comment data attached to this item, typed by its list payload. isCommentRequesting is a
     * separate flag that is not read or set in this class.
     */
    public CommentInfo<CommentListPayload> commentInfo;
    public boolean isCommentRequesting;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioJSSubscribeEvent(AudioJsEvent event) {
        // Assumes mainEntity and its resourceId are non-null when a
        // changeFavoriteStatus event arrives; a missing userData is ignored.
        if ("changeFavoriteStatus".equals(event.action)) {
            if (cardItem.mainEntity.resourceId.equals(event.resourceId) && cardItem.mainEntity.userData != null) {
                cardItem.mainEntity.userData.isFavorited = event.value;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderPayloadEvent(RenderEvent event) {
        AudioPlayerConfig audioConfig = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
        AudioBean newBean = audioConfig.getCurrentAudio();
        // Matches when the decoded click URL contains the playing audio's non-empty album id or
        // item id. For example, "...item=7..." with audioItemId "7" copies newBean.isFavorite. A
        // null current audio or an empty decoded URL skips the update.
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
            // Percent-escapes are decoded as UTF-8, so "%3D" becomes "=". If decoding throws, for
            // example on a null clickUrl, the error is logged and decodedClickUrl stays unset,
            // which the render handler treats as no match.
            cardItem.mainEntity.decodedClickUrl = URLDecoder.decode(cardItem.mainEntity.clickUrl, "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInvalid() {
        // A missing cardItem or mainEntity marks the item invalid; the handlers and postProcess
        // all dereference mainEntity.
        return cardItem == null || cardItem.mainEntity == null;
    }

    @Override
    public void onCreate() {
        // Registration spans the whole item lifetime until onDestroy, independent of whether a
        // card view is showing it.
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

    /**
     * decodedClickUrl is not filled from the item's data but derived in postProcess from clickUrl.
     */
    public static class MainEntity implements Serializable {
        public String clickUrl;
        public String decodedClickUrl;
        public String resourceId;
        public String resourceType;
        public EntityMeta entityMeta;
        public String title;
        public String subtitle;
        public UserData userData;
        public ArrayList<Images> images;
        public ArrayList<String> hints;
        public String category;
        public String source;
        public Background background;
    }

    public static class EntityMeta implements Serializable {
        public String type;
        public String singer;
        public String songName;
    }

    public static class Images implements Serializable {
        public String src;
    }

    public static class Background implements Serializable {
        public ImageData imageData;
    }

    public static class ImageData implements Serializable {
        public String src;
    }

    public static class UserData implements Serializable {
        public boolean isFavorited;
        public String favoriteUrl;
        public String unfavoriteUrl;
    }


}
