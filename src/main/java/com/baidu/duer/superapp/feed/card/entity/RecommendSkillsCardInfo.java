/*
 * Holds a titled list of recommended skills, each an image plus a url; isInvalid is true when list
 * is null or empty, whatever the title holds.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendSkillsCardInfo extends BaseItemData {
    public String title;
    public ArrayList<ItemInfo> list;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    public static class ItemInfo implements Serializable {
        public String url;
        public String img;
    }
}
