/* Stand-in for the OTA SDK's shared-memory map (com.baidu.sharememory): a string map kept in the app's SharedPreferences. */
package com.baidu.sharememory;

import android.content.SharedPreferences;

import java.util.Map;

public class ShareMap {
    private final SharedPreferences prefs;

    public ShareMap(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String[] keys() {
        return prefs.getAll().keySet().toArray(new String[0]);
    }

    public Editor edit() {
        return new Editor();
    }

    /** Each call writes at once. */
    public class Editor {
        public Editor putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
            return this;
        }

        public Editor putInt(String key, int value) {
            prefs.edit().putInt(key, value).apply();
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            prefs.edit().putBoolean(key, value).apply();
            return this;
        }

        public Editor remove(String key) {
            prefs.edit().remove(key).apply();
            return this;
        }

        /** Copies every string, int and boolean entry of old; returns how many were copied. */
        public int importFrom(SharedPreferences old) {
            SharedPreferences.Editor editor = prefs.edit();
            int count = 0;
            for (Map.Entry<String, ?> entry : old.getAll().entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    editor.putString(entry.getKey(), (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(entry.getKey(), (Boolean) value);
                } else {
                    continue;
                }
                count++;
            }
            editor.apply();
            return count;
        }
    }
}
