/*
 * Response entity that adds, to the inherited BaseEntity fields, a data object whose list holds
 * PopItems, each giving one pop-up's target url, text, button label and image.
 */
package com.baidu.duer.superapp.operation;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.superapp.network.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class PopWindowInfo extends BaseEntity {

    public static class PopItem implements Serializable {
        public String url;
        public String type;
        public String title;
        public String content;
        public String splashId;
        /**
         * fastjson maps the JSON key button_label onto this camel-case field.
         */
        @JSONField(name = "button_label")
        public String buttonLabel;
        public Image image;
        public int displayTimeInMilliseconds;
        public int expireTimeInSeconds;
    }

    public static class Image implements Serializable {
        public String url;
    }

    public static class Data implements Serializable {
        public List<PopItem> list;
    }

    public Data data;
}
