/*
 * Holds a card that lists several albums. cardItem.mainEntity carries the card title and click
 * target, and entityMeta.subEntities holds one entry per album with images, play count and links.
 * isInvalid only requires cardItem and mainEntity, so an empty album list is not rejected here.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.duer.superapp.core.card.FeedItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiAlbumInfo extends FeedItemData {
    public String cardCategory;
    public String cardId;
    public String token;
    public CardItem cardItem;

    @Override
    public boolean isInvalid() {
        return null == cardItem || null == cardItem.mainEntity;
    }

    public static class CardItem implements Serializable {
        public String templateName;
        public MainEntity mainEntity;
    }

    public static class MainEntity implements Serializable {
        public String title;
        public String category;
        public EntityMeta entityMeta;
        public String clickUrl;
    }

    public static class EntityMeta implements Serializable {
        public String type;
        public ArrayList<SubEntities> subEntities;
    }

    public static class SubEntities implements Serializable {
        public String detailUrl;
        public String clickUrl;
        public String title;
        public ArrayList<Images> images;
        /**
         * This reuses EntityMeta, so each album entry can carry its own nested subEntities list,
         * and the structure can nest as deep as the data goes.
         */
        public EntityMeta entityMeta;
        public StatisticData statisticData;
        public String resourceId;
        public String source;
        public boolean isFirstShow;
    }

    public static class Images implements Serializable {
        public String src;
    }

    public static class StatisticData implements Serializable {
        public String playAmount;
    }
}
