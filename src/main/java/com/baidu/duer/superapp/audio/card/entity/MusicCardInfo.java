/*
 * Card data for a titled list of recommended music, each item with a title, cover URL and click
 * link; it always reports itself valid.
 */
package com.baidu.duer.superapp.audio.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicCardInfo extends BaseItemData {

    public String title;
    public String desc;
    /**
     * Starts as an empty list, so the field is non-null until it is replaced.
     */
    public List<MusicInfo> recommendList = new ArrayList<>();

    @Override
    public boolean isInvalid() {
        return false;
    }

    public static class MusicInfo implements Serializable {
        public String title;
        public String coverUrl;
        public String linkClick;
    }
}
