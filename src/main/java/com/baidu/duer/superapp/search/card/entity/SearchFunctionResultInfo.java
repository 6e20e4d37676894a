/*
 * Holds a function result card with an image, title, subtitle, query and a list of event strings.
 * It never reports itself invalid.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.List;

public class SearchFunctionResultInfo extends BaseItemData {
    public String img;
    public String currentQuery;
    public String subtitle;
    public String title;
    public List<String> event;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
