package preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.duer.superapp.core.BaseApplication;

/**
 * A named preference file, which app.config3.QuickConfig extends with its file name: the app's SharedPreferences of
 * that name, opened when first asked for.
 */
public class BasePreferences {
    private final String mName;
    private SharedPreferences mPrefs;

    public BasePreferences(String name) {
        mName = name;
    }

    public synchronized SharedPreferences getPreferences() {
        if (mPrefs == null) {
            mPrefs = BaseApplication.getAppContext().getSharedPreferences(mName, Context.MODE_PRIVATE);
        }
        return mPrefs;
    }
}
