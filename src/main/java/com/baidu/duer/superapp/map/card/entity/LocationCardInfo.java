/*
 * Card data carrying only a template id; it never reports itself invalid.
 */
package com.baidu.duer.superapp.map.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class LocationCardInfo extends BaseItemData {
    public String templateId;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
