/*
 * Names a group of grid Entry items; isInvalid always returns false, even when list is null.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.List;

public class QuavoZaCategoryItemCardInfo extends BaseItemData {

    public String name;
    public List<QuavoZaGridEntryCardInfo.Entry> list;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
