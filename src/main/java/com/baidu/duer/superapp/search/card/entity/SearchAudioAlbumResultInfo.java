/*
 * Holds one audio album search result card. It carries the query that produced it, a next-page URL
 * and a list of album items. Each item has a cover, track and play counts, a detail link and
 * favourite state. isInvalid reports true when the list is null or empty.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class SearchAudioAlbumResultInfo extends BaseItemData {

    public String currentQuery;
    public String nextPageUrl;
    public List<Item> list;

    @Override
    public boolean isInvalid() {
        return (list == null || list.isEmpty());
    }

    public static class Item implements Serializable {
        public String title;
        public String artist;
        public int trackCount;
        /**
         * A double, unlike the int track count, so large play totals fit.
         */
        public double playCount;
        public Image image;
        public String detailUrl;
        public boolean isResourceAvailable;

        //收藏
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
         * Changes only the in-memory flag. The favourite and unfavourite URLs stay as they are and
         * are not called here.
         */
        public void setIsFavorited(boolean isFavorited) {
            this.isFavorited = isFavorited;
        }
    }

    public static class Image implements Serializable {
        public String src;
    }
}
