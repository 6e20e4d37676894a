/*
 * Item data holding a parsed ConstraintLayoutComponent. parseFromJson builds it from JSON, and
 * DynamicItemCreator later turns it into views.
 */
package com.baidu.android.skeleton.card.creator;

import com.baidu.android.prometheus.component.ConstraintLayoutComponent;
import com.baidu.android.skeleton.card.base.BaseItemData;

import component.ComponentFactory;

import org.json.JSONObject;

public class DynamicItemInfo extends BaseItemData {

    public ConstraintLayoutComponent mLayout;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public static DynamicItemInfo parseFromJson(JSONObject jsonObject) {
        ConstraintLayoutComponent component = ComponentFactory.getInstance().parseComponent(jsonObject.optJSONObject("layout"));
        // Returns null instead of an empty item when the factory yields no component for the
        // "layout" object, so callers must null-check.
        if (component == null) {
            return null;
        }
        DynamicItemInfo dynamicItemInfo = new DynamicItemInfo();
        dynamicItemInfo.mLayout = component;
        return dynamicItemInfo;
    }
}
