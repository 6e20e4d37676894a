/*
 * Data entity holding a title string; isInvalid returns false even when title is null.
 */
package com.baidu.duer.superapp.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class DeviceTypeTitleCardInfo extends BaseItemData {
    public String title;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
