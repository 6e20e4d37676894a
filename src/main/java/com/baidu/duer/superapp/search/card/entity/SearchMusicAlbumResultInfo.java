/*
 * Holds a music album search result card: a list type and title, the query and album items with an
 * image, two subtitle lines, an id, a URL and favourite state. isInvalid reports true when
 * listItems is null or empty.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class SearchMusicAlbumResultInfo extends BaseItemData {

    public String listType;

    public String listTitle;

    public String currentQuery;

    public List<Item> listItems;

    @Override
    public boolean isInvalid() {
        return (listItems == null || listItems.isEmpty());
    }

    public static class Item implements Serializable {

        //image
        public String imageUrl;

        public String titleSubtext1;

        public String titleSubtext2;

        public String id;

        public String url;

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
         * Updates only this field. No favourite or unfavourite request is made here.
         */
        public void setIsFavorited(boolean isFavorited) {
            this.isFavorited = isFavorited;
        }
    }

}
