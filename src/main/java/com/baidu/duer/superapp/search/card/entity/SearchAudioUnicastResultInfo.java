/*
 * Holds one unicast audio search result card built around a single item. The item carries play and
 * mini-program URLs, a cover, a provider with a logo, a track list and favourite state. Unlike the
 * list cards, validity depends only on that item being present, not on its tracks.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class SearchAudioUnicastResultInfo extends BaseItemData {
    public Item cardItem;
    public String title;

    public String currentQuery;

    @Override
    public boolean isInvalid() {
        // A null or empty trackList still counts as valid.
        return cardItem == null;
    }

    public static class Item implements Serializable {

        /**
         * 广播标题
         */
        public String title;

        public String artist;

        /**
         * 唱片数量
         */
        public int trackCount;

        /**
         * 播放数量
         */
        public double playCount;

        /**
         * 播放地址
         */
        public String playUrl;

        /**
         * 封面
         */
        public Image image;

        /**
         * 小程序跳转的URL
         */
        public String miniProgramUrl;

        public boolean isResourceAvailable;

        /**
         * 详细页面跳转
         */
        public String detailUrl;

        /**
         * The provider name and logo src come from nested JSON objects.
         */
        public Provider provider;

        /**
         * 唱片列表
         */
        public List<TrackList> trackList;

        public boolean isFavorited;
        public String favoriteUrl;
        public String unfavoriteUrl;

        public String getFavoriteUrl() {
            return favoriteUrl;
        }

        public String getUnfavoriteUrl() {
            return unfavoriteUrl;
        }

        public boolean isFavorited() {
            return isFavorited;
        }

        /**
         * Sets only the local flag. getFavoriteUrl and getUnfavoriteUrl keep returning the same
         * URLs whichever state is set.
         */
        public void setIsFavorited(boolean isFavorited) {
            this.isFavorited = isFavorited;
        }

    }


    public static class Image implements Serializable {
        public String src;
    }

    /**
     * Also used by SearchAudioListResultInfo items, so changing it affects both cards.
     */
    public static class Provider implements Serializable {

        public String name;

        public Logo logo;
    }


    public static class TrackList implements Serializable {

        public String title;

        /**
         * An int, so it stays at the default 0 when the JSON omits it.
         */
        public int numeration;

        public String playUrl;

        public String miniProgramUrl;
    }

    public static class Logo implements Serializable {
        public String src;
    }
}
