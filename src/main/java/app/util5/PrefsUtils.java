package app.util5;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class PrefsUtils {
    /**
     * Every method with Default in its name reads or writes this file.
     */
    public final static String DEFAULT_PREFS_NAME = "com.baidu.duer.superapp";//默认配置文件

    /**
     * 清理默认配置文件
     * @param context 上下文
     */
    public static void clearDefaultPrefs(Context context) {
        clearPrefs(context, DEFAULT_PREFS_NAME);
    }

    /**
     * 清理配置文件
     * @param context 上下文
     */
    public static void clearPrefs(Context context, String name) {
        // clear removes every key in the named file, but the file itself stays.
        SharedPreferences.Editor editor = getPrefs(context, name).edit();
        editor.clear();
        commitEditor(editor);
    }

    /**
     * 判断默认配置文件是否含有指定key
     *
     * @param context 上下文
     * @param key     key
     */
    public static boolean hasDefaultPref(Context context, String key) {
        return hasPref(context, DEFAULT_PREFS_NAME, key);
    }

    /**
     * 判断配置文件是否含有指定key
     *
     * @param context 上下文
     * @param key     key
     */
    public static boolean hasPref(Context context, String name, String key) {
        return getPrefs(context, name).contains(key);
    }

    /**
     * 获取默认配置文件信息
     *
     * @param context      上下文
     * @param key          key
     * @param defaultValue 默认值
     * @return 配置信息
     */
    public static <T> T getDefaultPref(Context context, String key, T defaultValue) {
        return getPref(context, DEFAULT_PREFS_NAME, key, defaultValue);
    }

    /**
     * 获取配置文件信息
     *
     * @param context      上下文
     * @param key          key
     * @param defaultValue 默认值
     * @return 配置信息
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPref(Context context, String name, String key, T defaultValue) {
        // A null context returns null even when a defaultValue is given.
        if (context == null) {
            return null;
        }

        SharedPreferences sp = getPrefs(context, name);

        // The type of defaultValue selects the getter, and a value stored under key with another
        // type makes the getter throw ClassCastException. A null defaultValue, or one of another
        // type, is returned without reading the file.
        if (defaultValue instanceof String) {
            return (T) sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Set) {
            return (T) sp.getStringSet(key, (Set<String>) defaultValue);
        }

        return defaultValue;
    }

    /**
     * 获取默认配置文件所有数据
     *
     * @param context 上下文
     * @return 获取默认配置文件所有数据
     */
    public static Map<String, ?> getAllDefaultPrefs(Context context) {
        return getAllPrefs(context, DEFAULT_PREFS_NAME);
    }

    /**
     * 获取配置文件所有数据
     *
     * @param context 上下文
     * @return 获取配置文件所有数据
     */
    public static Map<String, ?> getAllPrefs(Context context, String name) {
        return getPrefs(context, name).getAll();
    }

    /**
     * 获取默认配置文件
     *
     * @param context 上下文
     * @return 获取默认配置文件
     */
    public static SharedPreferences getDefaultPrefs(Context context) {
        return getPrefs(context, DEFAULT_PREFS_NAME);
    }

    /**
     * 获取配置文件
     *
     * @param context 上下文
     * @return 获取配置文件
     */
    public static SharedPreferences getPrefs(Context context, String name) {
        // MODE_PRIVATE restricts the file to this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 存入信息到默认配置文件中
     * @param context 上下文
     * @param key key
     * @param value value
     */
    public static void putDefaultPref(Context context, String key, Object value) {
        putPref(context, DEFAULT_PREFS_NAME, key, value);
    }

    /**
     * 存入信息到配置文件中
     *
     * @param context 上下文
     * @param key     key
     * @param value   value
     */
    @SuppressWarnings("unchecked")
    public static void putPref(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context, name).edit();

        // null is stored as an empty string, so it reads back as "" rather than as missing.
        if (value == null) {
            editor.putString(key, "");
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            // Set elements must be Strings.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Other types are stored as their toString text and must be read back with a String
            // default.
            editor.putString(key, value.toString());
        }
        commitEditor(editor);
    }


    /**
     * 删除默认配置文件中的信息
     * @param context 上下文
     * @param key key
     */
    public static void removeDefaultPref(Context context, String key) {
        removePref(context, DEFAULT_PREFS_NAME, key);
    }

    /**
     * 删除配置文件中的信息
     * @param context 上下文
     * @param key key
     */
    public static void removePref(Context context, String name, String key) {
        SharedPreferences.Editor editor = getPrefs(context, name).edit();
        editor.remove(key);
        commitEditor(editor);
    }

    /**
     * 提交修改
     * @param editor editor
     */
    public static void commitEditor(SharedPreferences.Editor editor) {
        // commit writes to disk synchronously on the calling thread. Its success result is
        // discarded.
        editor.commit();
    }
}
