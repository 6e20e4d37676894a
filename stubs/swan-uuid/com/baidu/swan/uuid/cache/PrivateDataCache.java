/* Stand-in for the swan uuid SDK's private cache com.baidu.swan.uuid.cache.PrivateDataCache (not in the first
 * commit): the uuid kept in the app's own preferences. */
package com.baidu.swan.uuid.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.holder.ValueHolder;

public class PrivateDataCache implements ValueHolder<String> {
    private static final String KEY = "uuid";
    private final SharedPreferences prefs;

    public PrivateDataCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("swan_uuid", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isSet() {
        return prefs.contains(KEY);
    }

    @Override
    public String get() {
        return prefs.getString(KEY, null);
    }

    @Override
    public void put(String rawValue) {
        prefs.edit().putString(KEY, rawValue).apply();
    }
}
