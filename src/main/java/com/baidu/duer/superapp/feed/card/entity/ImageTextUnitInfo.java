/*
 * Holds one image-and-text feed card as a tree of public fields. The outer object carries the card
 * ids and a cardItem, and cardItem.mainEntity holds the title, texts, images and nested metadata
 * objects. isInvalid is the only logic here and reads down that chain, so cardItem, mainEntity and
 * mainEntity.title must all be set for the card to count as valid. Every nested type implements
 * Serializable.
 */
package com.baidu.duer.superapp.feed.card.entity;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.card.FeedItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageTextUnitInfo extends FeedItemData {
    public String cardId;
    public String cardCategory;
    public String token;
    public CardItem cardItem;

    /**
     * This check is stricter than a plain null test: TextUtils.isEmpty is true for null or "", so
     * a title of "" marks the card invalid, while a title made of a single space passes.
     */
    @Override
    public boolean isInvalid() {
        return null == cardItem || null == cardItem.mainEntity || TextUtils.isEmpty(cardItem.mainEntity.title);
    }

    public static class CardItem implements Serializable {
        public MainEntity mainEntity;
        public String templateName;
    }

    public static class MainEntity implements Serializable {
        public String resourceType;
        public String resourceId;
        public String category;
        public String title;
        public String subtitle;
        public ArrayList<String> hints;
        public ArrayList<Images> images;
        public String brief;
        public String source;
        public TimeData timeData;
        public StatisticData statisticData;
        public String clickUrl;
        public EntityMetaData entityMeta;
        public Background background;
        public String detailUrl;
    }

    public static class Background implements Serializable {
        public ImageData imageData;
    }

    public static class ImageData implements Serializable {
        public String src;
    }

    public static class EntityMetaData implements Serializable {
        public String album;
    }

    public static class StatisticData implements Serializable {
        public String playAmount;
    }

    public static class TimeData implements Serializable {
        public String publishTime;
    }

    public static class Images implements Serializable {
        public String src;
    }
}
