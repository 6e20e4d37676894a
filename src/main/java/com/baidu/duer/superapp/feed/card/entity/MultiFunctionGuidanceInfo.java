/*
 * Holds a guidance card. Its mainEntity carries a title, a click target and an entityMeta with
 * featureTip and a list of subEntities, each with a brief, title, images and its own click target.
 * isInvalid requires only cardItem and mainEntity to be non-null.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.duer.superapp.core.card.FeedItemData;

import java.io.Serializable;
import java.util.ArrayList;

// 复合能力引导卡
public class MultiFunctionGuidanceInfo extends FeedItemData {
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
        public String resourceType;
    }

    public static class EntityMeta implements Serializable {
        public String featureTip;
        public String type;
        public ArrayList<SubEntities> subEntities;
    }

    public static class SubEntities implements Serializable {
        public String brief;
        public String title;
        public String resourceId;
        public String clickUrl;
        /**
         * This uses the same EntityMeta type as the card level, so a sub-entity may hold a
         * featureTip and a nested subEntities list of its own.
         */
        public EntityMeta entityMeta;
        public ArrayList<Images> images;
        public boolean isFirstShow;
    }

    public static class Images implements Serializable {
        public String src;
    }
}
