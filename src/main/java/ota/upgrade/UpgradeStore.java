package ota.upgrade;

import android.content.Context;

import com.baidu.sharememory.ShareMap;
import com.baidu.sharememory.ShareMemory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A device's upgrade state: the tasks last merged, per-package file lists, the installed versions
 * and hashes of packages and files, and per-package task settings.
 */
public class UpgradeStore {
    public final List<UpgradeTasks> tasks = new CopyOnWriteArrayList<>();
    public final Map<String, List<UpgradeTasks.PackageUpdate>> packageLists = new ConcurrentHashMap<>();
    /** The file lists whose downloaded files all passed their digest check, by product id. */
    public final Map<String, List<UpgradeTasks.PackageUpdate>> verifiedTasks = new ConcurrentHashMap<>();
    public final ShareMap packagePrefs;
    public final ShareMap shaPrefs;
    public final ShareMap filePrefs;
    public final String bufferName;
    public final byte[] bufferKey;
    private final Context context;
    private final String prefix;

    public UpgradeStore(Context context, String deviceId, String productId, byte[] secret) {
        this.context = context;
        this.prefix = productId + "_" + deviceId;
        packagePrefs = ShareMemory.create(context, prefix, "PACKAGE", false);
        shaPrefs = ShareMemory.create(context, prefix, "SHA", false);
        filePrefs = ShareMemory.create(context, prefix, "FILE", false);
        bufferName = prefix + "_tasks";
        bufferKey = secret;
    }

    /** The task of pkg; with create, an empty one is added when none is stored. */
    public UpgradeTasks findTask(String pkg, boolean create) {
        for (UpgradeTasks task : tasks) {
            if (task.pkg != null && task.pkg.equals(pkg)) {
                return task;
            }
        }
        if (!create) {
            return null;
        }
        UpgradeTasks task = new UpgradeTasks();
        task.pkg = pkg;
        tasks.add(task);
        return task;
    }

    /** The settings of pkg's task (battery, wifi, schedule, ...), keyed by OtaInfo.KeyType names. */
    public Settings taskSettings(String pkg) {
        return new Settings(ShareMemory.create(context, prefix + "_" + pkg, "SETTINGS", false));
    }

    public static class Settings {
        private final ShareMap map;

        Settings(ShareMap map) {
            this.map = map;
        }

        public String getString(String key, String defValue) {
            return map.getString(key, defValue);
        }

        public int getInt(String key, int defValue) {
            return map.getInt(key, defValue);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return map.getBoolean(key, defValue);
        }

        public void putString(String key, String value) {
            map.edit().putString(key, value);
        }

        public void putInt(String key, int value) {
            map.edit().putInt(key, value);
        }

        public void putBoolean(String key, boolean value) {
            map.edit().putBoolean(key, value);
        }
    }

    public int getIntOption(String pkg, Enum<?> key, int defValue) {
        return pkg == null || pkg.isEmpty() ? defValue : taskSettings(pkg).getInt(key.toString(), defValue);
    }

    public boolean getBoolOption(String pkg, Enum<?> key, boolean defValue) {
        return pkg == null || pkg.isEmpty() ? defValue : taskSettings(pkg).getBoolean(key.toString(), defValue);
    }

    public void setBoolOption(String pkg, Enum<?> key, boolean value) {
        if (pkg != null && !pkg.isEmpty()) {
            taskSettings(pkg).putBoolean(key.toString(), value);
        }
    }
}
