/*
 * Builds a ConstraintLayout that holds the views of nested components and passes bind and
 * lifecycle calls down the tree. onViewCreated creates each child's view and adds it with that
 * child's cached params, and this recurses through nested layouts. Each passed-on call first runs
 * this layout's own methods. It then finds the direct child views by their component_tag tag and
 * calls the matching child component with its view, in the order of the children list.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.prometheus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstraintLayoutComponent extends Component<ConstraintLayout> {

    /**
     * Filled by addChild. Its order sets both the order in which views are added and the order in
     * which children receive calls. Each entry must have been parsed before its createView runs.
     */
    public List<Component> children = new ArrayList<>();

    @NonNull
    @Override
    public ConstraintLayout newView(@NonNull Context context) {
        return new ConstraintLayout(context);
    }

    @Override
    public String getName() {
        return "ConstraintLayout";
    }

    /**
     * Rebuilt on each call from the layout's current direct children, so views added or removed
     * later are reflected. Views without a component tag are left out, and when two views share a
     * tag the later one wins.
     */
    private Map<String, View> getMapping(@NonNull ConstraintLayout view) {
        Map<String, View> mapping = new HashMap<>(view.getChildCount());
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            String tag = (String) child.getTag(R.id.component_tag);
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            mapping.put(tag, child);
        }
        return mapping;
    }

    @Override
    public void onBindView(Context context, ConstraintLayout view, Bundle bundle) {
        super.onBindView(context, view, bundle);

        Map<String, View> mapping = getMapping(view);

        // A child whose view isn't found among the direct children is skipped without error.
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String tag = child.getTagId();
            if (mapping.containsKey(tag)) {
                child.bindView(context, mapping.get(tag), bundle);
            }
        }
    }

    @Override
    public void onViewCreated(Context context, ConstraintLayout view) {
        super.onViewCreated(context, view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);

            // child.generateLayoutParams returns the same object that createView already set on
            // the view, so passing it again keeps the same constraints.
            view.addView(child.createView(context), child.generateLayoutParams());
        }
    }

    @Override
    public void onAttach(@NonNull Context context, @NonNull ConstraintLayout view, Bundle bundle) {
        super.onAttach(context, view, bundle);

        Map<String, View> mapping = getMapping(view);

        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String tag = child.getTagId();
            if (mapping.containsKey(tag)) {
                child.onAttach(context, mapping.get(tag), bundle);
            }
        }
    }

    @Override
    public void onCreate(@NonNull Context context, @NonNull ConstraintLayout view, Bundle bundle) {
        // The layout's own create methods run before any child's. Every other passed-on lifecycle
        // call keeps this parent-first order, onDestroy and onDetach included.
        super.onCreate(context, view, bundle);

        Map<String, View> mapping = getMapping(view);

        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String tag = child.getTagId();
            if (mapping.containsKey(tag)) {
                child.onCreate(context, mapping.get(tag), bundle);
            }
        }
    }

    @Override
    public void onStart(@NonNull Context context, @NonNull ConstraintLayout view, Bundle bundle) {
        super.onStart(context, view, bundle);

        Map<String, View> mapping = getMapping(view);

        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String tag = child.getTagId();
            if (mapping.containsKey(tag)) {
                child.onStart(context, mapping.get(tag), bundle);
            }
        }
    }

    @Override
    public void onResume(@NonNull Context context, @NonNull ConstraintLayout view, Bundle bundle) {
        super.onResume(context, view, bundle);

        Map<String, View> mapping = getMapping(view);

        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String tag = child.getTagId();
            if (mapping.containsKey(tag)) {
                child.onResume(context, mapping.get(tag), bundle);
            }
        }
    }

    @Override
    public void onPause(@NonNull Context context, @NonNull ConstraintLayout view, Bundle bundle) {
        super.onPause(context, view, bundle);

        Map<String, View> mapping = getMapping(view);

        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String tag = child.getTagId();
            if (mapping.containsKey(tag)) {
                child.onPause(context, mapping.get(tag), bundle);
            }
        }
    }

    @Override
    public void onStop(@NonNull Context context, @NonNull ConstraintLayout view, Bundle bundle) {
        super.onStop(context, view, bundle);

        Map<String, View> mapping = getMapping(view);

        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String tag = child.getTagId();
            if (mapping.containsKey(tag)) {
                child.onStop(context, mapping.get(tag), bundle);
            }
        }
    }

    @Override
    public void onDestroy(@NonNull Context context, @NonNull ConstraintLayout view, Bundle bundle) {
        super.onDestroy(context, view, bundle);

        Map<String, View> mapping = getMapping(view);

        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String tag = child.getTagId();
            if (mapping.containsKey(tag)) {
                child.onDestroy(context, mapping.get(tag), bundle);
            }
        }
    }

    @Override
    public void onDetach(@NonNull Context context, @NonNull ConstraintLayout view, Bundle bundle) {
        super.onDetach(context, view, bundle);

        Map<String, View> mapping = getMapping(view);

        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String tag = child.getTagId();
            if (mapping.containsKey(tag)) {
                child.onDetach(context, mapping.get(tag), bundle);
            }
        }
    }

    /**
     * Appends after the existing children. A child added after the view was created has no view in
     * it, so that child gets no calls until a new view is built.
     */
    public void addChild(Component component) {
        children.add(component);
    }
}
