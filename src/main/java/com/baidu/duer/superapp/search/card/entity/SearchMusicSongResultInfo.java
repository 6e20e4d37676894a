/*
 * Holds a music song search result card: a list type and title, the query and song items. Each
 * item has a title, image, two subtitle lines, a URL, an id, an availability flag and favourite
 * state. isInvalid reports true when listItems is null or empty.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class SearchMusicSongResultInfo extends BaseItemData {

    public String listType;

    public String listTitle;

    public String currentQuery;

    public List<Item> listItems;

    @Override
    public boolean isInvalid() {
        return (listItems == null || listItems.isEmpty());
    }

    public static class Item implements Serializable {

        public String title;

        //image
        public String imageUrl;

        public String titleSubtext1;

        public String titleSubtext2;

        public String url;

        public String id;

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
         * Only flips the flag. The favourite URLs are neither read nor sent.
         */
        public void setIsFavorited(boolean isFavorited) {
            this.isFavorited = isFavorited;
        }
    }
}
