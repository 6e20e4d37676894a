/*
 * Holds a list card with a title, hint texts, items that each have an id, title and autoPlayLink,
 * and optional more and play links. isInvalid looks only at list: a null or empty list is invalid
 * even when every other field is set.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.ArrayList;

// 资讯-话题卡片
public class NewsListInfo extends BaseItemData {
    public String templateId;
    public String title;
    public ArrayList<Hint> hints;
    public ArrayList<Item> list;
    public More more;
    public Play play;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    public static class Hint implements Serializable {
        public String title;
    }

    public static class Item implements Serializable {
        public String id;
        public String title;
        public String autoPlayLink;
    }

    public static class More implements Serializable {
        public String title;
        public String link;
    }

    public static class Play implements Serializable {
        public String title;
        public String url;
    }
}
