/*
 * Holds a music suggestion card whose items sit in a payload wrapper. Each item has a title, a
 * subtitle, a URL and an image.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class SearchMusicSpecialSugInfo extends BaseItemData {


    public Payload payload;

    public static class Payload implements Serializable {
        public List<Item> audioItems;
    }

    public static class Item implements Serializable {
        public String title;

        public Image image;

        public String titleSubtext1;

        public String url;

        public boolean isResourceAvailable;

    }

    public static class Image implements Serializable {
        public String src;
        public String title;
        public String titleSubtext1;
        public String url;

    }

    @Override
    public boolean isInvalid() {
        // Checks each level in turn, so a missing payload, a missing list or an empty list all
        // make the card invalid.
        return payload == null || payload.audioItems == null || payload.audioItems.isEmpty();
    }
}
