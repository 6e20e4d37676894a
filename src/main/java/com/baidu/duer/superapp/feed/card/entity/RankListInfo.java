/*
 * Holds a ranking card, extending BaseItemDataWithAttr. list has one RankCardItem per ranking,
 * each with a Title header and a rank list of songs; hints and more are simple title-plus-link
 * pairs. isInvalid checks only the outer list, so a ranking whose rank list is null or empty still
 * passes.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class RankListInfo extends BaseItemDataWithAttr {
    public String templateId;
    public String title;
    public ArrayList<TextLink> hints;
    public ArrayList<RankCardItem> list;
    public TextLink more;

    @Override
    public boolean isInvalid() {
        return list == null || list.size() == 0;
    }

    public static class RankCardItem implements Serializable {
        public String id;
        public Title title;
        public ArrayList<RankSingItem> rank;

    }

    public static class RankSingItem implements Serializable {
        //排名
        public String index;
        //歌曲名称
        public String title;
        //歌手
        public String singer;
        //指定是否VIP用户才可以点
        public boolean isVipOnly;
        //指定是否为版权曲目
        public boolean copyright;
        //专辑封面
        public String image;
        public String id;
        //语音播放
        public String autoPlayLink;
        public UserData userData;
    }

    public static class Title implements Serializable {
        //标题
        public String text;
        //封面图片
        public String image;
        public String link;
    }

    /**
     * isFavorited is a boxed Boolean, so it can be null as well as true or false, and unboxing a
     * null value into a boolean throws a NullPointerException.
     */
    public static class UserData implements Serializable {
        //歌曲是否被收藏
        public Boolean isFavorited;
        //收藏操作
        public String favoriteUrl;
        //取消收藏操作
        public String unfavoriteUrl;
    }


    public static class TextLink implements Serializable {
        public String title;
        public String link;
    }

}
