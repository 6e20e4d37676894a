/*
 * Holds a single-row card: the items that SingleRowAdapter draws, hint links, a title, a template
 * id and an optional more link. isInvalid flags a card whose item list is missing or empty.
 */
package com.baidu.duer.superapp.qplay.bean;

import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleRowCardInfo extends BaseItemDataWithAttr {
    public ArrayList<ItemInfo> list;
    public ArrayList<Hint> hints;

    public String title;
    public String templateId;

    public More more;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    /**
     * One tile of the row. An empty img lets the last item be drawn as the more tile, and triangle
     * must equal SingleRowAdapter.TRIANGLE_TAG to show the play icon. A non-empty cornerSignType
     * marks the tile as live, and isVipOnly shows the VIP badge.
     */
    public static class ItemInfo implements Serializable {
        public String cornerSignType;
        public String title;
        public String playCount;
        public String img;
        public String link;
        public String actor;
        public ArrayList<String> event;
        public String triangle;
        public String autoPlayLink;
        public boolean isVipOnly;
        public String id;
    }

    public static class Hint implements Serializable {
        public String title;
        public String link;
    }

    public static class More implements Serializable {
        public String title;
        public String link;
    }
}
