/*
 * Holds a radio search result card. Its playCount is an int, unlike the double used by the audio
 * cards. isInvalid always returns false.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;

public class SearchRadioResultInfo extends BaseItemData {

    public String title;
    public Image image;
    public String programTitle;
    public String playUrl;
    public String detailUrl;
    public String currentQuery;
    public boolean isResourceAvailable;
    public int playCount;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public static class Image implements Serializable {
        public String src;
    }
}
