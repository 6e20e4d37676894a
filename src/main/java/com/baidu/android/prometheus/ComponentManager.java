/*
 * Registry from case-insensitive component names to Component classes, preloaded with five
 * defaults; the layout inflater and Prometheus look classes up here and instantiate them by
 * reflection.
 */
package com.baidu.android.prometheus;

import android.text.TextUtils;

import com.baidu.android.prometheus.component.ButtonComponent;
import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;
import com.baidu.android.prometheus.component.ImageViewComponent;
import com.baidu.android.prometheus.component.TextViewComponent;

import java.util.HashMap;

class ComponentManager {
    private HashMap<String, Class<? extends Component>> mComponents;

    /**
     * Each manager starts with its own map, so registrations on one instance do not affect
     * another.
     */
    ComponentManager() {
        mComponents = new HashMap<String, Class<? extends Component>>();
        // add default view component
        register("View", Component.class);
        register("ConstraintLayout", ConstraintLayoutComponent.class);
        register("TextView", TextViewComponent.class);
        register("Button", ButtonComponent.class);
        register("ImageView", ImageViewComponent.class);
    }

    ComponentManager register(String name, Class<? extends Component> component) {
        // Keys are lowercased, and getComponent lowercases the name before the lookup.
        // Registering a name again replaces the earlier class.
        mComponents.put(name.toLowerCase(), component);
        return this;
    }

    Class<? extends Component> getComponent(String name) {
        // Null or empty names return null without a lookup; unknown names also return null, since
        // the map holds no entry for them.
        if (!TextUtils.isEmpty(name)) {
            return mComponents.get(name.toLowerCase());
        }
        return null;
    }
}
