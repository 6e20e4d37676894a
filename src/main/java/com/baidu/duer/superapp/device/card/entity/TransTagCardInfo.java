/*
 * Card data with an id, a title and a list of tags, each tag holding its own id, title and link;
 * isInvalid always returns false.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * app端加载数据
 */

public class TransTagCardInfo extends BaseItemData {
    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * id/title/list
     */
    public String id;
    public String title;
    public List<TagList> list;

    public static class TagList implements Serializable {
        public String id;
        public String tagTitle;
        public String link;
    }

}
