/*
 * Item data with no fields that never reports itself invalid.
 */
package com.baidu.android.skeleton.card.creator;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class EmptyInfo extends BaseItemData {
    @Override
    public boolean isInvalid() {
        return false;
    }
}
