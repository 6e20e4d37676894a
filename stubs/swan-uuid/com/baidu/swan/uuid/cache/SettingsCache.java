/* Stand-in for the swan uuid SDK's settings cache com.baidu.swan.uuid.cache.SettingsCache (not in the first
 * commit): the uuid kept in the system settings under UuidConstants.identityKey, which outlives the app's data;
 * writing needs the settings permission, and without it the uuid is not kept there. */
package com.baidu.swan.uuid.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import app.util.holder.ValueHolder;
import app.uuid.UuidConstants;

public class SettingsCache implements ValueHolder<String> {
    private final ContentResolver resolver;

    public SettingsCache(Context context) {
        resolver = context.getContentResolver();
    }

    @Override
    public boolean isSet() {
        return get() != null;
    }

    @Override
    public String get() {
        try {
            return Settings.System.getString(resolver, UuidConstants.identityKey);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void put(String rawValue) {
        try {
            Settings.System.putString(resolver, UuidConstants.identityKey, rawValue);
        } catch (RuntimeException e) {
            // no permission to write the system settings
        }
    }
}
