/*
 * File helpers. They format key/value pairs as a JSON error string, return a private app
 * directory, create a file whose name is not yet taken, and join path parts without doubling or
 * dropping the separator. createUniqueFile builds its starting path with joinPath, which passes
 * the platform separator to joinWithSeparator.
 */
package storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class FileUtil2 {

    /**
     * 拼接错误信息
     *
     * @param params 数组参数,数组中的元素 必须是成对的 ,第一个= key ,第二个 = value ....
     * @return 格式化好的错误信息
     */
    public static String buildErrorMessage(String... params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A missing or odd-length params array adds nothing, giving "errmsg:{}".
            if (params != null && params.length > 0 && (params.length) % 2 == 0) {
                for (int i = 0; i < params.length; i += 2) {
                    String key = params[i];
                    String value = params[i + 1];
                    // Pairs with an empty key or value are skipped, so ("code","5","msg","") gives
                    // errmsg:{"code":"5"}.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    jsonObject.put(key, value);
                }
            }
        } catch (Exception e) {
            if(config.AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return "errmsg:" + jsonObject.toString();
    }

    public static File getPmsDir(Context context) {
        // "pms_dir" under the app's private storage area, created with MODE_PRIVATE.
        File dir = context.getDir("pms_dir", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 生成不重名的file
     * @param dirPath 路径
     * @param filePath 文件名
     * @return file
     */
    public static File createUniqueFile(final String dirPath, final String filePath) {
        File dir = new File(dirPath);
        // Returns null when the directory is missing and cannot be created.
        if(!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String basePath = joinPath(dirPath, filePath);
        String pathString = basePath;

        int tryIndex = 0;
        // Tries the base path first, then base_0, base_1 and on up to base_998, which is 1000
        // attempts, and returns null if every one is taken; the suffix goes after any extension,
        // so "a.zip" tries "a.zip_0".
        while (tryIndex < 1000) {
            File file = new File(pathString);
            try {
                // createNewFile returns false if the file appeared since the exists check, so the
                // loop moves on to the next suffix.
                if (!file.exists() && file.createNewFile())
                    return file;
            } catch (IOException e) {
                if(config.AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            pathString = basePath + "_" + tryIndex;
            tryIndex++;
        }
        return null;
    }

    /**
     * Writes exactly one separator between the parts: ("a/","/b","/") gives "a/b", and
     * ("a","b","/") also gives "a/b"; if either part is empty, the other is returned unchanged.
     */
    public static String joinWithSeparator(String parent, String child, String sep) {
        if (TextUtils.isEmpty(parent)) {
            return child;
        } else if (TextUtils.isEmpty(child)) {
            return parent;
        } else if (parent.endsWith(sep)) {
            if (child.startsWith(sep)) {
                return parent + child.substring(sep.length());
            } else {
                return parent + child;
            }
        } else if (child.startsWith(sep)) {
            return parent + child;
        } else {
            return parent + sep + child;
        }
    }

    // 用系统的分隔符来拼接父子目录
    public static String joinPath(String parent, String child) {

        return joinWithSeparator(parent, child, File.separator);
    }
}
