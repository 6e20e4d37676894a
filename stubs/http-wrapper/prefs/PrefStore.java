/* Stand-in for the OkHttp wrapper library's preference store prefs.PrefStore (package absent from the first commit):
 * the file cache's folder the app chose (null: the default one), kept in the app's preferences. */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.duer.superapp.core.BaseApplication;

public final class PrefStore {
    private static final String KEY_CACHE_DIR = "cache_dir";

    private PrefStore() {
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("http_file_cache", Context.MODE_PRIVATE);
    }

    public static String getCacheDir() {
        return prefs().getString(KEY_CACHE_DIR, null);
    }

    public static void setCacheDir(String cacheDir) {
        prefs().edit().putString(KEY_CACHE_DIR, cacheDir).apply();
    }
}
