/* Stand-in for the swan uuid SDK's partner cache com.baidu.swan.uuid.cache.PartnerDataCache (not in the first
 * commit): the uuid that the maker's other apps share. No partner app is here, so it holds none and keeps none. */
package com.baidu.swan.uuid.cache;

import android.content.Context;

import app.util.holder.ValueHolder;

public class PartnerDataCache implements ValueHolder<String> {
    public PartnerDataCache(Context context) {
    }

    @Override
    public boolean isSet() {
        return false;
    }

    @Override
    public String get() {
        return null;
    }

    @Override
    public void put(String rawValue) {
    }
}
