/*
 * Card item with no content of its own; isInvalid always returns false.
 */
package com.baidu.duer.superapp.xiaoyu.card.data;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class CardPlaceHolder extends BaseItemData {
    @Override
    public boolean isInvalid() {
        return false;
    }
}
