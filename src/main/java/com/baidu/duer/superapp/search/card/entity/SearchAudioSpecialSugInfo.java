/*
 * Holds an audio suggestion card whose single item is wrapped in a payload object, matching a
 * nested JSON shape. The item has its own cover, counts, play URL and H5 detail link.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;

public class SearchAudioSpecialSugInfo extends BaseItemData {

    public Payload payload;

    @Override
    public boolean isInvalid() {
        // Invalid when either the payload or its item is absent. Any other item field may still be
        // null on a valid card.
        return payload == null || payload.item == null;
    }

    public static class Payload implements Serializable {
        public Item item;
    }

    public static class Item implements Serializable {
        public String title;

        public String artist;

        public int trackCount;

        public double playCount;

        public String playUrl;

        public Image image;

        public boolean isResourceAvailable;

        public DetailUrlAll detailUrlAll;

    }

    public static class Image implements Serializable {
        public String src;
    }


    public static class DetailUrlAll implements Serializable {

        /**
         * fastjson maps the JSON key "H5" onto this field.
         */
        @JSONField(name = "H5")
        public String h5;

    }
}
