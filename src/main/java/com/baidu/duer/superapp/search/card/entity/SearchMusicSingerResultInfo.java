/*
 * Holds a music singer result card. Its items carry a subtitle, id, image and URL. The card is
 * invalid when listItems is null or empty.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * 查询歌手信息
 */
public class SearchMusicSingerResultInfo extends BaseItemData {

    public String listType;

    public String listTitle;

    public String currentQuery;

    public List<Item> listItems;

    @Override
    public boolean isInvalid() {
        return (listItems == null || listItems.isEmpty());
    }

    public static class Item implements Serializable {

        public String titleSubtext1;

        public String id;

        //image
        public String imageUrl;

        public String url;

    }

}
