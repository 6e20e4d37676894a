package storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.duer.superapp.core.BaseApplication;

/**
 * The app's default preferences, where the cache expiry times (app.cache.prefs.CacheExpiry) are kept.
 */
public final class AppPreferences {

    private AppPreferences() {
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
    }
}
