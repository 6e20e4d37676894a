/*
 * Keeps a global, ordered registry of StackedContainer objects in one static list and broadcasts
 * lifecycle calls to them. Every lookup and broadcast walks the list from the newest entry to the
 * oldest, so later-added containers are found or notified first; several operations can be limited
 * to one tag. Entries leave the list only through remove or clearAll; the destroy methods only
 * call onDestroy.
 */
package app.container;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class ContainerStack {
    /**
     * Shared by all callers and returned as is by getAll, so changes made through that reference
     * affect the registry.
     */
    public static ArrayList<StackedContainer> containers = new ArrayList<>();

    public static void add(StackedContainer stackedContainer) {
        if (stackedContainer == null) return;

        // contains uses equals, so a container equal to one already present is not added again,
        // and the existing entry keeps its position.
        if (!containers.contains(stackedContainer)) {
            containers.add(stackedContainer);
        }
    }

    public static void remove(StackedContainer stackedContainer) {
        if (stackedContainer == null) return;
        containers.remove(stackedContainer);
    }


    public static void destroyAll() {
        // Walking backwards lets a container remove itself from the list inside onDestroy without
        // the loop skipping or repeating another entry.
        for (int i = containers.size() - 1; i >= 0; --i) {
            StackedContainer container = containers.get(i);
            if (container == null) {
                continue;
            }
            container.onDestroy();
        }
    }

    public static void destroyByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        for (int i = containers.size() - 1; i >= 0; --i) {
            StackedContainer container = containers.get(i);
            if (container == null) {
                continue;
            }
            if (TextUtils.equals(tag, container.getTag())) {
                container.onDestroy();
            }
        }
    }
    /**
     * Drops every entry without calling onDestroy on any.
     */
    public static void clearAll() {
        containers.clear();
    }


    public static StackedContainer findById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (int i = containers.size() - 1; i >= 0; --i) {
            StackedContainer container = containers.get(i);
            if (container == null) {
                continue;
            }
            if (TextUtils.equals(id, container.getId())) {
                return container;
            }
        }
        return null;
    }

    /**
     * An empty tag matches every tag; within a matching tag, a container matches by a non-empty
     * equal name or by an equal id. The id must be non-empty even when only the name is meant to
     * match: findContainer(null, "player", "") returns null at once.
     */
    public static StackedContainer findContainer(@Nullable String tag, @Nullable String name, @NonNull String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        for (int i = containers.size() - 1; i >= 0; --i) {
            StackedContainer container = containers.get(i);
            if (container == null) {
                continue;
            }

            // 先判断下 tag 是否一致，不一致直接 pass
            if (TextUtils.isEmpty(tag) || TextUtils.equals(tag, container.getTag())) {
                if ((!TextUtils.isEmpty(name) && TextUtils.equals(name, container.getName())) // 判断 name
                        || TextUtils.equals(id, container.getId())) { // 判断 id
                    return container;
                }
            }
        }
        return null;
    }

    public static boolean dispatchBackPressed(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        for (int i = containers.size() - 1; i >= 0; --i) {
            StackedContainer container = containers.get(i);
            if (container == null) {
                continue;
            }
            // Only containers with this tag are asked, newest first; the first whose onBackPressed
            // returns true stops the walk.
            if (TextUtils.equals(tag, container.getTag())
                    && container.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public static void notifyFocusChanged(boolean focused) {
        for (int i = containers.size() - 1; i >= 0; --i) {
            StackedContainer container = containers.get(i);
            if (container == null) {
                continue;
            }
            container.onFocusChanged(focused);
        }
    }

    public static void notifyVisibilityChangedByTag(String tag, boolean visibility) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        for (int i = containers.size() - 1; i >= 0; --i) {
            StackedContainer container = containers.get(i);
            if (container == null) {
                continue;
            }
            if (TextUtils.equals(tag, container.getTag())) {
                container.onVisibilityChanged(visibility);
            }
        }
    }

    public static void notifyVisibilityChanged(boolean visibility) {
        for (int i = containers.size() - 1; i >= 0; --i) {
            StackedContainer container = containers.get(i);
            if (container == null) {
                continue;
            }
            container.onVisibilityChanged(visibility);
        }
    }

    public static ArrayList<StackedContainer> getAll() {
        return containers;
    }
}
