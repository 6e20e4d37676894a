/*
 * Recovers from database errors through a stored preference flag. saveDbErrorFlag sets
 * ces_db_error_flag to 1. A later checkAndDeleteDb call sees that value, deletes statistics2.db
 * and its -journal file, then resets the flag to 0. The files are therefore removed on the next
 * check, not at the moment the error is recorded.
 */
package com.baidu.duer.dcs.ces.support;

import android.content.Context;

import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.io.File;

/**
 * Ces库相关工具类
 */
public class DbErrorUtil {

    /**
     * 检查当前是否是由于数据库报错产生的标志
     * 如果是则删除db,并且将上述标注归0
     */
    public static boolean checkAndDeleteDb() {
        Context appContext = SystemServiceManager.getAppContext();
        int dbErrorFlag = (Integer) PreferenceUtil.get(appContext, "ces_db_error_flag", Integer.valueOf(0));
        // Only the value 1 triggers deletion; the default 0 and any other value return false and
        // touch no files.
        if (dbErrorFlag == 1) {
            String pathDB = SystemServiceManager.getAppContext().getDatabasePath("statistics2.db")
                    .getAbsolutePath();
            LogUtil.ic("DBErrorUtil", "delete db path:" + pathDB);
            File file = new File(pathDB);
            // Each File.delete result is only logged, so the flag is reset and true is returned
            // even if one or both deletes fail.
            LogUtil.ic("DBErrorUtil", "delete db:" + file
                    .delete());
            pathDB = pathDB + "-journal";
            file = new File(pathDB);
            LogUtil.ic("DBErrorUtil", "delete db journal:" + file
                    .delete());

            PreferenceUtil.put(SystemServiceManager.getAppContext(), "ces_db_error_flag", Integer.valueOf(0));
            return true;
        }
        return false;
    }

    /**
     * 保存当前由于数据库报错产生的标志
     */
    public static void saveDbErrorFlag() {
        PreferenceUtil.put(SystemServiceManager.getAppContext(), "ces_db_error_flag", Integer.valueOf(1));
        LogUtil.ic("DBErrorUtil", "saveDbErrorFlag");
    }
}
