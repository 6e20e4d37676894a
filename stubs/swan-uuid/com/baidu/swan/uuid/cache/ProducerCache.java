/* Stand-in for the swan uuid SDK's producer com.baidu.swan.uuid.cache.ProducerCache (not in the first commit): the
 * last of the chain, which makes a new uuid (32 upper-case hex digits) when no cache holds one; it keeps none. */
package com.baidu.swan.uuid.cache;

import android.content.Context;

import java.util.Locale;
import java.util.UUID;

import app.util.holder.ValueHolder;

public class ProducerCache implements ValueHolder<String> {
    public ProducerCache(Context context) {
    }

    @Override
    public boolean isSet() {
        return false;
    }

    @Override
    public String get() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    @Override
    public void put(String rawValue) {
    }
}
