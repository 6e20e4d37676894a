/*
 * Recommendation card data with a title, an item list, a hint list and an optional More link, all
 * held in public fields that are filled directly.
 */
package com.baidu.duer.superapp.audio.bean;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class JalvoZoRecommendInfo extends BaseItemData {
    public String title;
    public List<ItemInfo> list;
    public List<Hint> hints;
    public More more;

    /**
     * Invalid when list is null or empty, so a card that has hints or a More link but no items
     * still counts as invalid.
     */
    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    public static class More implements Serializable {
        public String title;
        public String link;
        public String linkType;
    }

    public static class Hint implements Serializable {
        public String title;
    }

    public static class ItemInfo implements Serializable {
        public String linkType;
        public String link;

        public String img;

        public String title;

        public String autoPlayLink;

        public String id;
    }
}
