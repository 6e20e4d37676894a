/*
 * Builds a tree of components from a JSON layout description in two passes. obtainIds first walks
 * the JSON and gives every declared id string a generated view id, so the full map exists before
 * any component's parse receives it. traverse then creates components, parses each with that map,
 * and attaches them to their parent layout. Component classes come from the ComponentManager by
 * the "component" field, and entries with unknown names are skipped in both passes.
 */
package com.baidu.android.prometheus;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class LayoutInflater {
    private Context mContext;
    private ComponentManager mComponentManager;

    LayoutInflater(Context context, ComponentManager componentManager) {
        mContext = context;
        mComponentManager = componentManager;
    }

    ConstraintLayoutComponent inflate(JSONObject root) {
        if (root == null) {
            return null;
        }
        HashMap<String, Integer> idMap = new HashMap<String, Integer>();
        obtainIds(root, idMap);
        ConstraintLayoutComponent component = null;
        // The root is instantiated only if its class is ConstraintLayoutComponent or a subclass;
        // otherwise, or if reflection fails, component stays null and traverse falls back to a
        // plain ConstraintLayoutComponent.
        Class<?> cls = mComponentManager.getComponent(root.optString("component"));
        if (cls != null) {
            try {
                if (ConstraintLayoutComponent.class.isAssignableFrom(cls)) {
                    component = (ConstraintLayoutComponent) cls.newInstance();
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (ConstraintLayoutComponent) traverse(component, root, idMap);
    }

    private void obtainIds(JSONObject json, Map<String, Integer> map) {
        String id = json.optString("id");
        if (!TextUtils.isEmpty(id)) {
            // A repeated id string overwrites the earlier entry, so the later generated id wins.
            map.put(id, Utils.generateViewId());
        }
        JSONArray array = json.optJSONArray("children");
        if (array != null && array.length() > 0) {
            JSONObject child;
            for (int i = 0; i < array.length(); i++) {
                child = array.optJSONObject(i);
                if (child != null) {
                    Class<?> cls = mComponentManager.getComponent(child.optString("component"));
                    if (cls != null) {
                        // Only the exact ConstraintLayoutComponent class is descended into; other
                        // known components register just their own id and their children are not
                        // visited here.
                        if (cls == ConstraintLayoutComponent.class) {
                            obtainIds(child, map);
                        } else {
                            id = child.optString("id");
                            if (!TextUtils.isEmpty(id)) {
                                map.put(id, Utils.generateViewId());
                            }
                        }
                    }
                }
            }
        }
    }

    private Component traverse(ConstraintLayoutComponent layoutComponent, JSONObject json, Map<String, Integer> map) {
        if (layoutComponent == null) {
            layoutComponent = new ConstraintLayoutComponent();
        }
        // If the layout fails to parse, it is returned with no children attached.
        if (!layoutComponent.parse(mContext, json, map)) {
            return layoutComponent;
        }
        JSONArray array = json.optJSONArray("children");
        if (array != null && array.length() > 0) {
            JSONObject child;
            for (int i = 0; i < array.length(); i++) {
                child = array.optJSONObject(i);
                if (child != null) {
                    Class<?> cls = mComponentManager.getComponent(child.optString("component"));
                    if (cls != null) {
                        try {
                            Component component = null;
                            // Nested layouts recurse with the same id map; other children are
                            // parsed on their own and dropped if parse returns false, e.g.
                            // children [TextView, Foo] with Foo unregistered yield a layout
                            // holding only the TextView.
                            if (cls == ConstraintLayoutComponent.class) {
                                component = traverse((ConstraintLayoutComponent) cls.newInstance(), child, map);
                            } else {
                                component = (Component) cls.newInstance();
                                if (!component.parse(mContext, child, map)) {
                                    component = null;
                                }
                            }
                            if (component != null) {
                                layoutComponent.addChild(component);
                            }
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return layoutComponent;
    }
}
