/*
 * Holds a song recommendation card, extending BaseItemDataWithAttr. list has one
 * SongsRecommendCardItem per song with image, singer, tags and recommend text, while play, more
 * and hints are title-plus-link pairs. isInvalid checks only that list is non-null and non-empty.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class SongsRecommendInfo extends BaseItemDataWithAttr {
    public String templateId;
    public String title;
    public TextLink play;
    public ArrayList<TextLink> hints;
    public ArrayList<SongsRecommendCardItem> list;
    public TextLink more;

    @Override
    public boolean isInvalid() {
        return list == null || list.size() == 0;
    }

    public static class SongsRecommendCardItem implements Serializable {
        public String title;
        public String image;
        public String id;
        public ArrayList<String> tags;
        public String singer;
        public UserData userData;
        /**
         * 指定是否VIP用户才可以点击
         */
        public boolean isVipOnly;
        //语音播放
        public String autoPlayLink;
        //文案，歌曲的推荐语
        public String recommend;
    }

    /**
     * 关注相关
     */
    public static class UserData implements Serializable {
        /**
         * This is a boxed Boolean, so null stays distinct from false, and unboxing a null value
         * into a boolean throws a NullPointerException.
         */
        public Boolean isFavorited;
        public String favoriteUrl;
        public String unfavoriteUrl;
    }

    public static class TextLink implements Serializable {
        public String title;
        public String link;
    }

}
