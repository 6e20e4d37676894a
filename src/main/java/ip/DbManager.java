package ip;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.service.user.BaiduUserInfo;
import com.baidu.duer.superapp.service.user.SaiyaUserInfo;

/**
 * Local store of the signed-in user's info (Baidu account and dumi info), kept as JSON in a private
 * preferences file so it survives restarts; cleared on logout and on a login-state change.
 */
public final class DbManager {
    private static final String PREFS = "user_info_db";
    private static final String KEY_BAIDU = "baidu_user_info";
    private static final String KEY_SAIYA = "saiya_user_info";

    private DbManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static <T> T load(Context context, String key, Class<T> type) {
        if (context == null) {
            return null;
        }
        String json = prefs(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private static void save(Context context, String key, Object value) {
        if (context == null) {
            return;
        }
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }

    public static BaiduUserInfo loadBaiduUserInfo(Context context) {
        return load(context, KEY_BAIDU, BaiduUserInfo.class);
    }

    public static void saveBaiduUserInfo(Context context, BaiduUserInfo userInfo) {
        save(context, KEY_BAIDU, userInfo);
    }

    public static SaiyaUserInfo loadSaiyaUserInfo(Context context) {
        return load(context, KEY_SAIYA, SaiyaUserInfo.class);
    }

    public static void saveSaiyaUserInfo(Context context, SaiyaUserInfo userInfo) {
        save(context, KEY_SAIYA, userInfo);
    }

    public static void clearUserInfo(Context context) {
        if (context == null) {
            return;
        }
        prefs(context).edit().remove(KEY_BAIDU).remove(KEY_SAIYA).apply();
    }
}
