/*
 * Card data holding a title and a list of queries, each query with an icon and text; isInvalid
 * always returns false.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * app端加载数据
 */

public class TransGuideCardInfo extends BaseItemData {
    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * title/querys
     */
    public String title;
    public List<Query> querys;

    public static class Query implements Serializable {
        public String icon;
        public String text;
    }
}
