/*
 * Singleton wrapper around SharedPreferences that stores settings as plain values, as Base64 text
 * or as encrypted text. The raw put methods write through one shared editor and commit
 * synchronously. The many named getters and setters are one-line wrappers over them, with fixed
 * keys and defaults. getDeviceId creates a hashed random UUID the first time it is needed, then
 * stores it and caches it. The encrypted helpers go through CryptoUtils with the application
 * context.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.util.UUID;

import org.json.JSONArray;

import util.CryptoUtils;
import util.HashUtils2;
import util.LogUtils;
import util.TimeConstants;

/** 偏好设置存储 */
public class PreferenceStore {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built store to other
     * threads.
     */
    public static volatile PreferenceStore instance;
    
    /**
     * Main preference file; every raw getter reads it and every setter writes it through editor.
     */
    public final SharedPreferences prefs;
    /**
     * The application context rather than the one passed in, used for CryptoUtils calls.
     */
    public Context appContext;
    /**
     * One editor is reused for all writes; each put commits immediately, blocking on disk and
     * ignoring the returned success flag.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences cachePrefs;
    public String deviceId;
    
    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        cachePrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        editor = prefs.edit();
        appContext = context.getApplicationContext();
    }
    
    /** 获取PreferenceStore实例（单例） */
    public static PreferenceStore getInstance(Context context) {
        // Only the first call's context is used; later calls return the same store whatever
        // context they pass.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }
    
    //========== 设备ID相关 ==========
    
    /** 获取设备ID，如果不存在则生成 */
    public String getDeviceId() {
        // Cached in memory after the first lookup, so later calls skip preferences.
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        deviceId = getStringRaw("", "");
        if (TextUtils.isEmpty(deviceId)) {
            String gui = UUID.randomUUID().toString();
            // A fresh random UUID is hashed before storing, and the hash is saved so the same ID
            // is returned after a restart.
            deviceId = HashUtils2.hash(gui);
            putStringRaw("", deviceId);
        }
        return deviceId;
    }
    
    //========== 字符串存储（Base64编码） ==========
    
    /** 存储Base64编码的字符串 */
    public void putEncodedString(String key, String value) {
        // Null is ignored, while an empty value is stored as an empty string.
        if (value == null) return;
        String encodedValue = "";
        if (!TextUtils.isEmpty(value)) {
            // Encodes the platform-default bytes of the text with Base64.DEFAULT, which adds line
            // breaks to long output.
            encodedValue = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
        }
        putStringRaw(key, encodedValue);
    }
    
    /** 获取解密后的字符串，为空时返回空字符串 */
    public String getDecodedString(String key, String defaultValue) {
        // Passes the stored text through CryptoUtils.decrypt; a missing or empty value, including
        // an empty default, yields an empty string instead of null.
        String fullValue = prefs.getString(key, defaultValue);
        if (!TextUtils.isEmpty(fullValue)) {
            fullValue = CryptoUtils.decrypt(appContext, fullValue);
        } else {
            fullValue = "";
        }
        return fullValue;
    }
    
    /** 从Base64编码的JSON数组中检查是否包含某个整数值 */
    public boolean hasIntInList(String key, int value) {
        String encodedJson = getStringRaw(key, "");
        if (TextUtils.isEmpty(encodedJson)) return false;
        
        // The stored value is Base64 of a JSON array, and items are compared as strings, so 7
        // matches an element 7 or "7".
        String jsonString = new String(Base64.decode(encodedJson, Base64.DEFAULT));
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.getString(i);
                if (item.equals(String.valueOf(value))) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // Parse errors are logged and treated as not found.
            LogUtils.logError(e);
        }
        return false;
    }
    
    //========== 加密字符串存储 ==========
    
    /** 存储加密的字符串 */
    public void putEncodedValue(String key, String value) {
        // Null or empty values are skipped, so any earlier stored value stays in place.
        if (TextUtils.isEmpty(value)) return;
        // Encrypts the platform-default bytes using the application context and stores the result
        // as a string.
        String newValue = CryptoUtils.encrypt(appContext, value.getBytes());
        editor.putString(key, newValue);
        editor.commit();
    }
    
    /** 获取解密后的字符串 */
    public String getDecodedF0() {
        return getDecodedString("", "");
    }
    
    //========== 原始类型存储 ==========
    
    public final void putIntRaw(String key, int value) {
        // Every raw putter commits synchronously through the shared editor.
        editor.putInt(key, value);
        editor.commit();
    }
    
    public final void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }
    
    public final void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public final void putStringRaw(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
    
    public final String getStringRaw(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
    
    public final int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
    
    public final long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
    
    public final boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
    
    //========== 基本类型读写方法 ==========
    // 整数
    public void setIntQ(int value) { putIntRaw("", value); }
    /**
     * The wrappers below use fixed keys; each getter has its own default, e.g. -1, 3 or 50,
     * returned only when the key is absent.
     */
    public int getIntZ() { return getInt("", -1); }
    public void setIntI(int value) { putIntRaw("", value); }
    public int getIntJ0() { return getInt("", 3); }
    /**
     * Only values above 4 are written, e.g. 5 is stored and 4 is ignored.
     */
    public void setIntY(int value) { if (value > 4) putIntRaw("", value); }
    public int getIntD0() { return getInt("", -1); }

    /** 读取的值限制在4到8之间 */
    public int getClampedInt() {
        // Clamps into 4..8: a missing value or a stored 2 gives 4, 6 stays 6, and 12 becomes 8.
        int result = getInt("", 4);
        if (result > 4) {
            if (result > 8) result = 8;
        } else {
            result = 4;
        }
        return result;
    }
    public int getIntH0() { return getInt("", 50); }
    
    // 布尔值
    public boolean getFlagA() { return getBoolean("", true); }
    public boolean getFlagB() { return getBoolean("", false); }
    public boolean getFlagC() { return getBoolean("", true); }
    public void setFlagD(boolean value) { putBoolean("", value); }
    public boolean getFlagD() { return getBoolean("", false); }
    public void setFlagI(boolean value) { putBoolean("", value); }
    public boolean getFlagQ0() { return getBoolean("", true); }
    public void setFlagN(boolean value) { putBoolean("", value); }
    public boolean getFlagP0() { return getBoolean("", true); }
    public void setFlagS(boolean value) { putBoolean("", value); }
    public void setFlagW(boolean value) { putBoolean("", value); }
    public void setStoredFlag(boolean value) { putBoolean("", value); }
    public void setFlagValue(boolean value) { putBoolean("", value); }
    
    // 长整数
    public void setLongF(long value) { putLong("", value); }
    /**
     * Defaults come from shared constants: LogUtils.MIN_TIME here, and 24 times TimeConstants.HOUR
     * below.
     */
    public long getLongE() { return getLong("", LogUtils.MIN_TIME); }
    public void setLongL(long value) { putLong("", value); }
    public long getLongA0() { return getLong("", 0L); }
    public void setLongZ(long value) { putLong("", value); }
    public long getLongC0() { return getLong("", 0L); }
    public void setLongU(long value) { putLong("", value); }
    public long getLongX() { return getLong("", TimeConstants.HOUR * 24L); }
    public void setLongP(long value) { putLong("", value); }
    public long getLongN0() { return getLong("", 0L); }
    public void setLongJ(long value) { putLong("", value); }
    public long getLongI0() { return getLong("", 0L); }
    public void setLongR(long value) { putLong("", value); }
    public long getLongE0() { return getLong("", 0L); }
    public long getStoredLong() { return getLong("", 0L); }
    
    //========== 字符串存储（原始类型） ==========

    public void setStringK(String value) { putStringRaw("", value); }
    public String getStringK0() { return getStringRaw("", ""); }
    public void setStringV(String value) { putStringRaw("", value); }
    public String getStringX() { return getStringRaw("", ""); }
    public void setStringG(String value) { putStringRaw("", value); }
    public String getStringM0() { return getStringRaw("", ""); }
    public void setJoinedString(String a, String b) { 
        // Stores a and b joined with a constant in between; a null argument becomes the text
        // "null".
        putStringRaw("", a + "" + b); 
    }
    public String getStringP() { return getStringRaw("", ""); }
    public String getStringL0() { return getStringRaw("", ""); }
    public void setStoredString(String value) { putStringRaw("", value); }
    public String getStoredString() { return getStringRaw("", ""); }
    public void setRawString(String value) {
        // Null or empty values are ignored instead of overwriting the stored one.
        if (TextUtils.isEmpty(value)) return;
        putStringRaw("", value);
    }
    public void clearString() { putStringRaw("", ""); }
    
    //========== 字符串存储（加密） ==========
    
    public void setEncodedY(String value) { putEncodedValue("", value); }
    public void setEncodedM(String value) { putEncodedValue("", value); }
    public String getDecodedO0() { return getDecodedString("", ""); }
    public void setEncodedS(String value) { putEncodedValue("", value); }
    public String getDecodedO() { return getDecodedString("", ""); }
}
