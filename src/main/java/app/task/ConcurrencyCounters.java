/*
 * Per-type running counters kept in a map the caller supplies; every read-modify-write runs under
 * one class-wide lock, so policies and the center update counts without interleaving.
 */
package app.task;

import com.baidu.android.captain.MissionType;

import java.util.Map;

public class ConcurrencyCounters {
    public static boolean tryAcquire(Map<MissionType, Integer> runningCount, MissionType type, int max) {
        synchronized (ConcurrencyCounters.class) {
            // The map must already hold an entry for the type, because unboxing a missing value
            // throws; MissionCenter seeds every MissionType with 0. Example: with max 3 and count
            // 2 the method stores 3 and returns true; with count 3 it returns false and leaves the
            // map unchanged.
            int count = runningCount.get(type);
            if (count >= max) {
                return false;
            }
            runningCount.put(type, count + 1);
            return true;
        }
    }

    public static void release(Map<MissionType, Integer> runningCount, MissionType type) {
        synchronized (ConcurrencyCounters.class) {
            runningCount.put(type, runningCount.get(type) - 1);
        }
    }

    public static void acquire(Map<MissionType, Integer> runningCount, MissionType type) {
        synchronized (ConcurrencyCounters.class) {
            runningCount.put(type, runningCount.get(type) + 1);
        }
    }
}
