/* Stand-in for the Baidu ad SDK's null-safe map helpers (com.baidu.nadcore.safe.MapUtils): a null map reads null and
 * takes nothing. */
package com.baidu.nadcore.safe;

import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    public static <K, V> V get(Map<K, V> map, K key) {
        return map == null ? null : map.get(key);
    }

    public static <K, V> void put(Map<K, V> map, K key, V value) {
        if (map != null) {
            map.put(key, value);
        }
    }
}
