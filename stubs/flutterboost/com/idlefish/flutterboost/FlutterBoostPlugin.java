/* Stand-in for FlutterBoost: the plugin that keeps the Flutter page containers; popRoute closes the container
 * with that id (the top one when the id is null). */
package com.idlefish.flutterboost;

import com.idlefish.flutterboost.containers.FlutterViewContainer;

import java.util.ArrayList;
import java.util.List;

public class FlutterBoostPlugin {
    public interface Reply {
        void reply();
    }

    private final List<FlutterViewContainer> containers = new ArrayList<>();

    public void addContainer(FlutterViewContainer container) {
        containers.remove(container);
        containers.add(container);
    }

    public void removeContainer(FlutterViewContainer container) {
        containers.remove(container);
    }

    public FlutterViewContainer getTopContainer() {
        return containers.isEmpty() ? null : containers.get(containers.size() - 1);
    }

    public void popRoute(String uniqueId, Reply callback) {
        FlutterViewContainer target = null;
        if (uniqueId == null) {
            target = getTopContainer();
        } else {
            for (FlutterViewContainer container : containers) {
                if (uniqueId.equals(container.getUniqueId())) {
                    target = container;
                }
            }
        }
        if (target != null) {
            target.finishContainer(null);
        }
        if (callback != null) {
            callback.reply();
        }
    }
}
