/*
 * News card data with status, msg and a list of title and image entries; isInvalid always returns
 * false.
 */
package com.baidu.duer.superapp.audio.bean;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsCardBean extends BaseItemData {
    public int status;
    public String msg;
    /**
     * Starts as an empty list rather than null, though this public field can still be set to null.
     */
    public List<NewsData> data = new ArrayList<>();

    @Override
    public boolean isInvalid() {
        return false;
    }

    public static class NewsData implements Serializable {
        public String title;
        public String imgUrl;
    }
}
