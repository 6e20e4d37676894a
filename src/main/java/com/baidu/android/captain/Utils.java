/*
 * Keeps per-type counters in a caller's map, with all three methods locking on Utils.class so
 * reads and writes of one count never interleave.
 */
package com.baidu.android.captain;

import java.util.Map;

class Utils {

    public static boolean compareAndIncrement(Map<MissionType, Integer> map, MissionType type, int core) {
        synchronized (Utils.class) {
            Integer value = map.get(type);
            // Increments only while the count is below core and reports whether it did, e.g. count
            // 3 with core 4 becomes 4 and returns true.
            if (value < core) {
                map.put(type, value + 1);
                return true;
            }
        }
        return false;
    }

    public static void decrement(Map<MissionType, Integer> map, MissionType type) {
        synchronized (Utils.class) {
            Integer value = map.get(type);
            map.put(type, value - 1);
        }
    }

    public static void increment(Map<MissionType, Integer> map, MissionType type) {
        synchronized (Utils.class) {
            Integer value = map.get(type);
            map.put(type, value + 1);
        }
    }
}
