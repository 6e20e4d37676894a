/*
 * Holds a suggestion with its query, detail and category. It is never invalid.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class SearchWrapSugInfo extends BaseItemData {
    public String query;
    public String detail;
    public String category;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
