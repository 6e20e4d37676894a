/* Stand-in for FlutterBoost: one Flutter page container (activity or fragment). */
package com.idlefish.flutterboost.containers;

import java.util.Map;

public interface FlutterViewContainer {
    String getUniqueId();

    String getUrl();

    Map<String, Object> getUrlParams();

    void finishContainer(Map<String, Object> result);
}
