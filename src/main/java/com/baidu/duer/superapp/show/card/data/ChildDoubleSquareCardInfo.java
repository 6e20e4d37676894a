package com.baidu.duer.superapp.show.card.data;

import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;

import java.io.Serializable;
import java.util.List;

/**
 * The child two-column card (operation.RenderChildDoubleSquare): a title, hints (the first shows
 * as the subtitle), a "more" link and a grid of items, each with its picture, title, play count,
 * corner label and the query that recommends it.
 */
public class ChildDoubleSquareCardInfo extends BaseItemDataWithAttr {
    public String title;
    public String templateId;
    public List<Hint> hints;
    public More more;
    public List<Item> list;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    public static class Hint implements Serializable {
        public String title;
    }

    public static class More implements Serializable {
        public String title;
        public String link;
    }

    public static class Item implements Serializable {
        public String id;
        public String title;
        public String img;
        public String link;
        public String playCount;
        public String rightCorner;
        public String recommendQuery;
    }
}
