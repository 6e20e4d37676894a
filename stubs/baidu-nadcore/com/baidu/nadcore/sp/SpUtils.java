/* Stand-in for the Baidu ad SDK's preferences helper (com.baidu.nadcore.sp.SpUtils): one wrapper a preferences
 * file, by its name. */
package com.baidu.nadcore.sp;

import com.baidu.nadcore.player.utils.SharedPrefsWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SpUtils {
    private static final SpUtils INSTANCE = new SpUtils();
    private final Map<String, SharedPrefsWrapper> mFiles = new ConcurrentHashMap<>();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public SharedPrefsWrapper getSp(String name) {
        SharedPrefsWrapper sp = mFiles.get(name);
        if (sp == null) {
            sp = new SharedPrefsWrapper(name);
            mFiles.put(name, sp);
        }
        return sp;
    }
}
