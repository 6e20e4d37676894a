/*
 * Holds a plain text suggestion and the query that produced it. It is never invalid.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * 查询文字信息
 */

public class SearchNormalSugInfo extends BaseItemData {
    public String query;

    public String currentQuery;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
