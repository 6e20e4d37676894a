/* Stand-in for the Baidu ad SDK's null-safe collection helpers (com.baidu.nadcore.safe.CollectionUtils). */
package com.baidu.nadcore.safe;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
