package app.call2;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import logging.Logger2;

/**
 * 解压工具
 */
public class ZipExtractor {
    public static final String TAG = "ZipUtils";

    public static void unzip(String zipFileString, String outPathString) {
        Logger2.tag(TAG).error("unZipFolder: zipFileString:" + zipFileString + " outPathString:" + outPathString);
        long startTime = System.currentTimeMillis();
        // Null or empty input returns before any stream is opened.
        if (zipFileString == null || TextUtils.isEmpty(zipFileString)) {
            return;
        }
        InputStream inputStream = null;
        ZipInputStream inZip = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The first 7 characters are dropped, e.g. "assets/a.zip" opens asset "a.zip".
            boolean zipIsAsset = zipFileString.startsWith("asset");
            if (zipIsAsset) {
                inputStream = BaseApplication.appContext.getAssets().open(zipFileString.substring(7));
            } else {
                inputStream = new FileInputStream(zipFileString);
            }
            inZip = new ZipInputStream(inputStream);
            // 目标目录的规范路径，用于跳过指向目录之外的条目
            String outCanonicalPath = new File(outPathString + File.separator).getCanonicalPath() + File.separator;
            ZipEntry zipEntry;
            String szName;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(outPathString + File.separator + szName);
                    if (!folder.getCanonicalPath().startsWith(outCanonicalPath)) {
                        continue;
                    }
                    folder.mkdirs();
                } else {
                    File file = new File(outPathString + File.separator + szName);
                    if (!file.getCanonicalPath().startsWith(outCanonicalPath)) {
                        continue;
                    }
                    // Parent directories are created in case the file comes before its directory
                    // entry or has none. An existing file is overwritten, because FileOutputStream
                    // truncates it.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    while ((len = inZip.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        fileOutputStream.flush();
                    }
                    fileOutputStream.close();
                }
            }
            // Any exception ends extraction at that entry. Files already written remain, and the
            // caller gets no error.
            inZip.close();
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger2.tag(TAG).error("unZipFolder: costTime:" + (System.currentTimeMillis() - startTime));
    }

}
