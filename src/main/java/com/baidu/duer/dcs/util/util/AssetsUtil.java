package com.baidu.duer.dcs.util.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class AssetsUtil {
    private static final String TAG = "AssetsUtil";
    public static final String ASSERT_PREFIX = "assets://";

    public static String getAssetsFileDirPath(String filePath) {
        String dirPath = "";
        if (filePath.contains(File.separator)) {
            // Keeps everything before the last separator, so "a/b/c.mp3" gives "a/b", while a bare
            // "c.mp3" keeps "", the assets root.
            dirPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
        }
        return dirPath;
    }

    public static String getAssetsFileName(String filePath) {
        String fileName = filePath;
        if (filePath.contains(File.separator)) {
            fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
        }
        return fileName;
    }

    public static boolean isAssetsFileExists(String assetUrl) {
        if (TextUtils.isEmpty(assetUrl)) {
            LogUtil.ec(TAG, "assets file url isEmpty");
            return false;
        }
        String filePath = assetUrl.substring(ASSERT_PREFIX.length());
        String fileDirPath = getAssetsFileDirPath(filePath);
        String fileName = getAssetsFileName(filePath);

        try {
            String[] filelist = SystemServiceManager.getAppContext().getAssets().list(fileDirPath);
            if (filelist != null) {
                for (String str : filelist) {
                    if (str.equals(fileName)) {
                        return true;
                    }
                }
            }

        } catch (IOException e) {
            // A listing failure is printed and then treated as not found.
            e.printStackTrace();
        }
        return false;
    }
}
