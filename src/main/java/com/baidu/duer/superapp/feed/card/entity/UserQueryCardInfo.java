/*
 * Holds a titled list of query suggestions, each a text and an icon; isInvalid is true when querys
 * is null or empty, whatever the title holds.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class UserQueryCardInfo extends BaseItemData {
    public String templateId;
    public String title;
    public List<Query> querys;

    @Override
    public boolean isInvalid() {
        return querys == null || querys.isEmpty();
    }

    public static class Query implements Serializable {
        public String text;
        public String icon;
    }
}
