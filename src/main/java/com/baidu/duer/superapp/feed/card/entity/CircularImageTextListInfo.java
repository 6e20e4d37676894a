/*
 * Holds a list card of circular image-text items, with an optional "more" link, a line count, a
 * title and a subtitle. The card is invalid when the list is null or has no entries.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class CircularImageTextListInfo extends BaseItemDataWithAttr {
    public String templateId;
    public More more;
    public int lines;
    public String title;
    public String subtitle;
    public ArrayList<CircularImageTextItem> list;

    @Override
    public boolean isInvalid() {
        return list == null || list.size() == 0;
    }

    /**
     * Each entry carries a link and a separate autoPlayLink alongside its image and title.
     */
    public static class CircularImageTextItem implements Serializable {
        public String id;
        public String image;
        public String title;
        public String link;
        public String autoPlayLink;
    }

    public static class More implements Serializable {
        public String link;
        public String title;
    }
}
