/*
 * Card data for a titled list of news items, each with a title, image and link, plus templateId
 * and token strings; it always reports itself valid.
 */
package com.baidu.duer.superapp.audio.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsCardInfo extends BaseItemData {

    public String title;
    /**
     * Starts as an empty list, so the field is non-null until it is replaced.
     */
    public List<NewsInfo> list = new ArrayList<>();
    public String templateId;
    public String token;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public static class NewsInfo implements Serializable {
        public String title;
        public String img;
        public String link;
    }
}
