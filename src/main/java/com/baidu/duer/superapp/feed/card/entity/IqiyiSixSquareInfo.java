/*
 * Holds a grid card whose mainEntity lists its tiles in entityMeta.subEntities, and each tile has
 * its own title, score, images and click target. It extends BaseItemData rather than FeedItemData
 * and has no token field. isInvalid checks only cardItem and mainEntity, so a card with a null or
 * empty subEntities list still counts as valid.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class IqiyiSixSquareInfo extends BaseItemData {
    public String cardId;
    public String cardCategory;
    public CardItem cardItem;

    @Override
    public boolean isInvalid() {
        return cardItem == null || cardItem.mainEntity == null;
    }

    public static class CardItem implements Serializable {
        public String templateName;
        public MainEntity mainEntity;
    }

    public static class MainEntity implements Serializable {
        public String resourceType;
        public String title;
        public String category;
        public String clickUrl;
        public EntityMeta entityMeta;
    }

    public static class EntityMeta implements Serializable {
        public String type;
        public ArrayList<SubEntities> subEntities;
    }

    public static class SubEntities implements Serializable {
        public String title;
        public String resourceId;
        public String resourceType;
        /**
         * Tile-level metadata uses ItemEntityMeta, which is a different type from the card-level
         * EntityMeta; tip appears both here and directly on the tile.
         */
        public ItemEntityMeta entityMeta;
        public String tip;
        public String score;
        public String clickUrl;
        public String subTitle;
        public ArrayList<Images> images;
    }

    public static class ItemEntityMeta implements Serializable {
        public boolean isVip;
        public String tip;
    }

    public static class Images implements Serializable {
        public String src;
    }
}
