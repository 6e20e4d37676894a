/*
 * Groups child components in a ConstraintLayout. A child may be a ContainerComponent or a nested
 * ContainerGroupComponent. createView first gathers every container under the group, recursively,
 * and gives each one the whole list as its dependencies. It then creates the view of each
 * container or group child with the same hosts and bundles, and finally builds its own layout.
 * Activity results and saved state go to every child in order, while a back press stops at the
 * first child that consumes it. These broadcasts cast each child to CallSessionHub, so every child
 * must implement it.
 */
package com.baidu.android.skeleton.container.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import container.CallSessionHub;
import container.Container2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContainerGroupComponent extends ConstraintLayoutComponent implements CallSessionHub {

    // Container之间依赖关系注入
    private void setDependence(List<Container2> c2s) {
        // collectContainers always returns a list, so this guard only matters for other callers.
        if (c2s == null) {
            return;
        }
        for (int i = 0; i < c2s.size(); ++i) {
            // Every container receives the same list, including itself; for example, containers A
            // and B plus a nested group holding C each get [A, B, C].
            c2s.get(i).setDependency(c2s);
        }
    }

    // 收集所有的依赖成员
    public List<Container2> collectContainers() {
        List<Container2> c2s = new ArrayList<>();
        for (int i = 0; i < children.size(); ++i) {
            Component component = children.get(i);
            if (component instanceof ContainerComponent) {
                c2s.add(((ContainerComponent) component).getContainer());
            } else if (component instanceof ContainerGroupComponent) {
                // Depth-first recursion keeps the order of the children, so nested containers
                // appear where their group sits.
                c2s.addAll(((ContainerGroupComponent) component).collectContainers());
            }
        }
        return  c2s;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < children.size(); ++i) {
            ((CallSessionHub) children.get(i)).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        for (int i = 0; i < children.size(); ++i) {
            // Short-circuits: children after the first one that returns true are not asked.
            if (((CallSessionHub) children.get(i)).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (int i = 0; i < children.size(); ++i) {
            ((CallSessionHub) children.get(i)).onSaveInstanceState(outState);
        }
    }

    @Override
    public ConstraintLayout createView(@NonNull Context context,
            FragmentActivity activity, Fragment fragment,
            ViewGroup parent, Bundle savedInstanceState, Bundle communicateParams) {

        // 依赖关系注入要在collectContainer之后
        setDependence(collectContainers());

        // A nested group's createView runs setDependence again over its own subtree, so its
        // containers get a second setDependency call with the smaller list; children of other
        // types are not created here.
        for (int i = 0; i < children.size(); ++i) {
            Component component = children.get(i);
            if (component instanceof ContainerComponent) {
                ((ContainerComponent) component).createView(context, activity, fragment, parent,
                        savedInstanceState, communicateParams);
            } else if (component instanceof ContainerGroupComponent) {
                ((ContainerGroupComponent) component).createView(context, activity, fragment,
                        parent, savedInstanceState, communicateParams);
            }
        }
        // Builds this group's own ConstraintLayout view once the children's views are created.
        return super.createView(context);
    }

    @Override
    public boolean onParseFinished(Context context, JSONObject jsonObject, Map<String, Integer> map) {
        return super.onParseFinished(context, jsonObject, map);
    }

    @Override
    public String getName() {
        return "containergroup";
    }
}
