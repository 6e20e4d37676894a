/*
 * Holds a single banner. cardItem.mainEntity carries the title, brief, images, click and detail
 * URLs, and an entityMeta that holds only a type. Unlike the multi-entry cards, there is no
 * subEntities list. isInvalid requires only cardItem and mainEntity, so a banner with no images or
 * title still counts as valid.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.duer.superapp.core.card.FeedItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class SkillBannerUnitInfo extends FeedItemData {
    public String cardId;
    public String cardCategory;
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
        public String resourceType;
        public String resourceId;
        public String category;
        public String title;
        public String brief;
        public String clickUrl;
        public String detailUrl;
        public ArrayList<Images> images;
        public EntityMeta entityMeta;
    }

    public static class EntityMeta implements Serializable {
        public String type;
    }


    public static class Images implements Serializable {
        public String src;
    }


}
