/*
 * Holds a query guide card, a title plus a list of queries each with an icon and a text, and
 * always reports itself valid through isInvalid.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class QueryGuideCardInfo extends BaseItemData {


    public String title;
    public List<Query> querys;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public static class Query implements Serializable {
        public String icon;
        public String text;
    }

}
