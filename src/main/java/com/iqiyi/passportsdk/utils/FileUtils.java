/*
 * Path helpers for the app's internal files directory and the external storage root, plus file
 * checks and deletion that tolerate empty names. Both directory paths are resolved once, when the
 * class initializes. Passport must therefore already hold an application context by then, or
 * initialization throws.
 */
package com.iqiyi.passportsdk.utils;

import android.os.Environment;

import com.iqiyi.passportsdk.api.Passport;

import java.io.File;

/**
 * 文件操作类
 */
public class FileUtils {

    private final static String FILE_AUTH = "EncodedCookies";

    private static final String DIRECTORY_PASSPORT_DATA = Passport.INSTANCE.getAppContext().getFilesDir().getAbsolutePath();
    private static final String DIRECTORY_EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Deletes only regular files; directories, missing paths and empty names are ignored, and
     * delete's boolean result is discarded.
     */
    public static void deleteFile(String fileName) {
        if(PsdkUtils.isEmpty(fileName)) {
            return;
        }
        try {
            File file = new File(fileName);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only builds the path to the "EncodedCookies" entry in the internal files directory; nothing
     * is created on disk.
     */
    public static String getAuthDirectory(){
        return getPassportDirectoryPath() + File.separator + FILE_AUTH;
    }


    /**
     * 外部存储根目录
     */
    public static String getExternalStoragePath() {
        return DIRECTORY_EXTERNAL_STORAGE;
    }

    /**
     * 应用内部files目录
     */
    public static String getPassportDirectoryPath() {
        return DIRECTORY_PASSPORT_DATA;
    }

    /**
     * Returns false for empty paths, for directories and for missing files.
     */
    public static boolean hasFile(String filePath) {
        if(PsdkUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }

        return file.exists();
    }
}
