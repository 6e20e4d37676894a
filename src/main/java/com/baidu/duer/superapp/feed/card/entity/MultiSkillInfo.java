/*
 * Holds a skill guidance card. mainEntity has title, category, resourceType and clickUrl, and
 * entityMeta.subEntities lists the skills with brief, title, images and links. There is no
 * featureTip here. isInvalid requires only cardItem and mainEntity to be non-null, so a null or
 * empty subEntities list still passes.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.duer.superapp.core.card.FeedItemData;

import java.io.Serializable;
import java.util.ArrayList;

// 官方技能引导卡
public class MultiSkillInfo extends FeedItemData {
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
        public String type;
        public ArrayList<SubEntities> subEntities;
    }

    public static class SubEntities implements Serializable {
        public String brief;
        public String title;
        public String resourceId;
        public String clickUrl;
        /**
         * This reuses EntityMeta, so a skill entry can nest a further subEntities list.
         */
        public EntityMeta entityMeta;
        public ArrayList<Images> images;
        public boolean isFirstShow;
    }

    public static class Images implements Serializable {
        public String src;
    }
}
