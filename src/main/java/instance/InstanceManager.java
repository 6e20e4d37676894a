package instance;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects too large for a saved-state Bundle (a list's loaded cards) in memory, by group and key, until the
 * group is removed; the Bundle keeps only the group and key.
 */
public final class InstanceManager {
    private static final InstanceManager INSTANCE = new InstanceManager();
    private final Map<String, Map<String, Object>> groups = new HashMap<>();

    private InstanceManager() {
    }

    public static InstanceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String group, String key, Object value) {
        Map<String, Object> map = groups.get(group);
        if (map == null) {
            map = new HashMap<>();
            groups.put(group, map);
        }
        map.put(key, value);
    }

    public synchronized Object get(String group, String key) {
        Map<String, Object> map = groups.get(group);
        return map == null ? null : map.get(key);
    }

    public synchronized void remove(String group, String key) {
        Map<String, Object> map = groups.get(group);
        if (map != null) {
            map.remove(key);
        }
    }

    public synchronized void removeGroup(String group) {
        groups.remove(group);
    }
}
