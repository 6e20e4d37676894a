/*
 * Holds the data of a grid card as public fields: its items, hint links, title, template and bot
 * identifiers, and an optional more link.
 */
package com.baidu.duer.superapp.qplay.bean;

import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;

import java.io.Serializable;
import java.util.List;

public class GridCardInfo extends BaseItemDataWithAttr {
    public List<ItemInfo> list;
    public List<Hint> hints;

    public String title;
    public String templateId;
    public String botType;

    public More more;

    @Override
    public boolean isInvalid() {
        // The card counts as invalid when it has no items, whether the list is missing or empty;
        // hints and more play no part in this check.
        return list == null || list.isEmpty();
    }

    /**
     * One grid tile. Unlike the single-row item, it also carries a linkType and has no VIP flag.
     */
    public static class ItemInfo implements Serializable {
        public String cornerSignType;
        public String id;
        public String title;
        public String playCount;
        public String img;
        public String link;
        public String linkType;
        public String actor;
        public List<String> event;
        public String triangle;
        public String autoPlayLink;
    }

    public static class Hint implements Serializable {
        public String title;
        public String link;
    }

    public static class More implements Serializable {
        public String title;
        public String link;
        public String linkType;
    }
}
