/*
 * Holds the data for a user-guidance feed card: its id, category and token, plus a CardItem
 * wrapping one main entity. That entity carries text, images, a background, URLs, hints and an
 * EntityMeta of profiles, feature words, devices, queries, a button and finish behaviours. Every
 * nested type implements Serializable.
 */
package com.baidu.duer.superapp.core.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserGuidanceInfo extends FeedItemData {

    public String cardId;
    public String cardCategory;
    public CardItem cardItem;
    public String token;

    /**
     * A card is invalid only when its CardItem or that item's main entity is missing; any other
     * field, the title included, may be null on a valid card.
     */
    @Override
    public boolean isInvalid() {
        return cardItem == null || cardItem.mainEntity == null;
    }

    public static class CardItem implements Serializable {
        public String templateName;
        public GuidanceEntity mainEntity;
    }

    public static class GuidanceEntity implements Serializable {
        public String resourceId;
        public String category;
        public String source;
        public String clickUrl;
        public String title;
        public String subtitle;
        public String brief;
        public List<ImageStructure> images;
        public ImageStructure icon;
        public String resourceType;
        public Background background;
        public EntityMeta entityMeta;
        public String detailUrl;
        public ArrayList<String> hints;
    }

    public static class Background implements Serializable {
        public ImageStructure imageData;
    }

    public static class EntityMeta implements Serializable {
        public List<UserProfileData> userProfiles;
        public List<DescriptionData> userProfilesDescription;
        public List<FeatureData> featureWords;
        /**
         * deviceList and queryWords reuse FeatureData, so each entry is an icon, a click URL and a
         * word.
         */
        public List<FeatureData> deviceList;
        public List<FeatureData> queryWords;
        public String clickImageUrl;
        public String featureTip;
        public FeatureData button;
        public List<String> finishBehaviors;
    }

    //"SHOW_RESULT_DIALOG"/"DELETE_CARD"/"RELOAD_FEED"
    public enum FinishBehavior {
        /**
         * The constant names match the strings in the comment above, so Enum.valueOf maps such a
         * string to a constant and throws IllegalArgumentException for any other text.
         */
        SHOW_RESULT_DIALOG,
        DELETE_CARD,
        RELOAD_FEED,
    }

    public static class UserProfileData implements Serializable {
        public String familyType;
        public ImageStructure icon;
        public String familyTypeName;
    }

    public static class DescriptionData implements Serializable {
        public List<String> familyTypeList;
        public String displayUrl;
        public String description;
    }

    public static class FeatureData implements Serializable {
        public ImageStructure icon;
        public String clickUrl;
        public String featureWord;
    }

    public static class ImageStructure implements Serializable {
        public String src;
        /**
         * Width and height are strings, so they must be parsed before they can be used as numbers.
         */
        public String width;
        public String height;
    }
}
