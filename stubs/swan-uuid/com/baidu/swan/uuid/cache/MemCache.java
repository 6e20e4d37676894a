/* Stand-in for the swan uuid SDK's memory cache com.baidu.swan.uuid.cache.MemCache (not in the first commit): the
 * uuid this process holds (app.uuid.SwanUuid asks it first). */
package com.baidu.swan.uuid.cache;

import android.content.Context;

import app.util.holder.ValueHolder;

public class MemCache implements ValueHolder<String> {
    private static volatile String value;

    public MemCache(Context context) {
    }

    @Override
    public boolean isSet() {
        return value != null;
    }

    @Override
    public String get() {
        return value;
    }

    @Override
    public void put(String rawValue) {
        value = rawValue;
    }
}
