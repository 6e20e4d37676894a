/*
 * Content-free card item whose isInvalid always returns false; it has no fields to check.
 */
package com.baidu.duer.superapp.xiaoyu.card.data;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * title:Divider(Used to separate different matrices)
 */
public class DividerItemData extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }
}
