/*
 * Holds a list of tags, each with an id, title and link; isInvalid reports the card invalid when
 * the list is null or empty.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsTagInfo extends BaseItemData {
    public ArrayList<Tag> list;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    public static class Tag implements Serializable {
        public String id;
        public String tagTitle;
        public String link;
    }
}
