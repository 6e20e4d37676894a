/*
 * Keeps the auth data in one file at the path from FileUtils.getAuthDirectory(), with reads and
 * writes going through Utils. Load, clear and save each check the file or input first, so an
 * absent file gives an empty string or no action.
 */
package passport.api;

import android.content.Context;

import com.iqiyi.passportsdk.utils.FileUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.seccenter.Utils;

/**
 * 鉴权数据存储
 */
public class AuthDataStore {
    /**
     * 判断是否有鉴权数据
     *
     * @return true表示存在鉴权数据，false表示不存在鉴权数据；
     */
    public static boolean hasAuthData() {
        return FileUtils.hasFile(FileUtils.getAuthDirectory());
    }


    /**
     * 获取鉴权数据，不存在时返回空字符串
     */
    public static String loadAuthData(Context context) {
        // Stays empty when no file exists, so callers never get null from this method.
        String data = "";
        if (hasAuthData()) {
            data = Utils.fetchData(context, FileUtils.getAuthDirectory());
        }
        return data;
    }

    /**
     * 清空保存的鉴权数据
     */
    public static void clearAuthData() {
        if (hasAuthData()) {
            FileUtils.deleteFile(FileUtils.getAuthDirectory());
        }
    }

    /**
     * 保存鉴权数据
     *
     * @param authData 鉴权数据
     */
    public static void saveAuthData(Context context, String authData) {
        // A null context or empty data returns early, leaving any data already stored untouched.
        if (context == null || PsdkUtils.isEmpty(authData)) {
            return;
        }
        Utils.saveData(context, FileUtils.getAuthDirectory(), authData);
    }

    /**
     * 对鉴权数据进行加密
     */
    public static String encryptData(Context context, String data) {
        // Only transforms the given string; the stored file is neither read nor written.
        return Utils.encryptData(context, data);
    }
}
