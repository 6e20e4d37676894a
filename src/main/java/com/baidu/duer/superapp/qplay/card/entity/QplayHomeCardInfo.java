/*
 * Describes a home card: a title, a list of items (each with title, image, link, link type and
 * id), an optional more entry and a list of hint texts. The card counts as invalid when its item
 * list is null or empty.
 */
package com.baidu.duer.superapp.qplay.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class QplayHomeCardInfo extends BaseItemData {
    public String title;
    public List<ItemInfo> list;
    public More more;
    public List<Hint> hints;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    public static class ItemInfo implements Serializable {
        public String title;
        public String img;
        public String link;
        public String linkType;
        /**
         * 自动跳转url
         */
        public String autoPlayLink;
        public String id;
    }

    public static class More implements Serializable {
        public String title;
        public String link;
        public String linkType;
    }

    public static class Hint implements Serializable {
        public String title;
    }
}
