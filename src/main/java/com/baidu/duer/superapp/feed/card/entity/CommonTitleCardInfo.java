/*
 * Holds a single title; isInvalid always returns false, so the card is never dropped as invalid.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class CommonTitleCardInfo extends BaseItemData {

    public String title;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
