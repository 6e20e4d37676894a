/* Stand-in for the OTA SDK's preference store (prefs.PrefsStore): a share map opened by registerMigrate, in memory until then. */
package prefs;

import android.content.Context;

import com.baidu.sharememory.ShareMap;
import com.baidu.sharememory.ShareMemory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsStore {
    public interface MigrateCallback {
        void migrate(Context context, ShareMap newSp);
    }

    private static volatile ShareMap store;
    private static final Map<String, Object> early = new ConcurrentHashMap<>();

    /** Opens the store; the callback runs once, the first time the store is opened on this device. */
    public static synchronized void registerMigrate(Context context, MigrateCallback callback) {
        ShareMap map = ShareMemory.create(context, "prefs", "OTA", false);
        if (!map.getBoolean("_migrated", false)) {
            if (callback != null) {
                callback.migrate(context, map);
            }
            map.edit().putBoolean("_migrated", true);
        }
        for (Map.Entry<String, Object> entry : early.entrySet()) {
            if (entry.getValue() instanceof Boolean) {
                map.edit().putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else {
                map.edit().putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        early.clear();
        store = map;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        ShareMap map = store;
        if (map != null) {
            return map.getString(key, defValue);
        }
        Object value = early.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public static void putString(String key, String value) {
        ShareMap map = store;
        if (map != null) {
            map.edit().putString(key, value);
        } else if (value != null) {
            early.put(key, value);
        }
    }

    public static void putBoolean(String key, boolean value) {
        ShareMap map = store;
        if (map != null) {
            map.edit().putBoolean(key, value);
        } else {
            early.put(key, value);
        }
    }
}
