/*
 * File-system helpers for audio dumps, log text and wakeup-word files on Android. Most paths start
 * from getDiskCacheDir(Context), which picks the app's external cache directory when external
 * storage is mounted or not removable, and the internal cache directory otherwise. Callers get
 * subfolders such as "pcm", "decoder" and "LogData" from the path builders, which create missing
 * directories through isExist before returning a file path. Writers open files in append mode and
 * close their streams in finally blocks. delAllFile and delFolder call each other recursively to
 * empty and remove a directory tree.
 */
package com.baidu.duer.dma.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 目录
     */
    private static final String FILE_FOLDER = "baidu/Duer/";

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static boolean delAllFile(String path) {
        // Files directly under path are deleted. Each subdirectory is first emptied recursively,
        // then removed. The result is true only if at least one subdirectory was processed, and
        // false for a missing path, a non-directory or an empty directory.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        if (tempList == null || tempList.length == 0) {
            return flag;
        }
        for (int i = 0; i < tempList.length; i++) {
            // Avoids doubling the separator when the caller's path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);// 再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除整个文件夹
     *
     * @param folderPath 文件夹路径及名称
     */
    public static void delFolder(String folderPath) {
        try {
            // 删除完里面所有内容
            delAllFile(folderPath);
            // Removes the directory itself after delAllFile has emptied it. File.delete cannot
            // remove a non-empty directory. Exceptions are swallowed.
            String filePath = folderPath;
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
            // 删除空文件夹
            myFilePath.delete();
        } catch (Exception e) {
        }
    }

    /**
     * 根据文件名删除文件，文件应在缓存目录下
     *
     * @param context 上下文
     * @param fileName 文件名称
     */
    public static void deleteFile(Context context, String fileName) {
        // The file name is appended directly to the cache path, so it must supply its own leading
        // separator.
        File destFile = new File(getDiskCacheDir(context) + fileName);
        if (destFile.exists()) {
            destFile.delete();
        }
    }

    /**
     * 删除Pcm保存目录中的文件
     *
     * @param context 上下文
     */
    public static void deletePcmFile(Context context) {
        // Empties the pcm subfolder of the cache directory and then removes it.
        delFolder(getDiskCacheDir(context) + "/" + "pcm" + "/");
    }

    /**
     * 获取文件保存根目录
     *
     * @return 文件目录
     */
    @Deprecated
    public static String getDiskCacheDir() {
        // Builds a path under the root of shared external storage rather than the app's cache
        // directory.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + FILE_FOLDER;
    }

    /**
     * 获取Encode编码保存路径
     *
     * @param context 上下文
     * @param episodeId 数据ID
     * @return 文件路径
     */
    public static String getEncoderFilePath(Context context, String episodeId) {
        // Both the cache root and its "decoder" subfolder are created before the path is returned,
        // so a caller can open the file straight away.
        String parentPath = getDiskCacheDir(context);
        isExist(parentPath);
        String encoderPath = parentPath + "/" + "decoder" + "/";
        isExist(encoderPath);
        return encoderPath + episodeId + ".decoder";
    }

    /**
     * 获取DMA数据路径
     *
     * @param context 上下文
     * @param episodeId 数据ID
     * @return 文件路径
     */
    public static String getFilePath(Context context, String episodeId) {
        String parentPath = getDiskCacheDir(context);
        FileUtils.isExist(parentPath);
        String pcmPath = parentPath + "/" + "pcm" + "/";
        FileUtils.isExist(pcmPath);
        return pcmPath + episodeId + ".pcm";
    }

    /**
     * 获取Pcm保存目录
     *
     * @param context 上下文
     * @return 文件保存目录
     */
    public static String getPcmFileDir(Context context) {
        String parentPath = getDiskCacheDir(context);
        FileUtils.isExist(parentPath);
        String pcmPath = parentPath + "/" + "pcm" + "/";
        return pcmPath;
    }

    /**
     * 获取文件目录
     *
     * @return 指定的唤醒词文件
     */
    public static List<String> getWakeupWordFiles() {
        // The fixed directory is created first, so the listing below does not fail just because
        // the folder has never existed.
        isExist("/sdcard/BES/wakeupWords");
        File fileWakeup = new File("/sdcard/BES/wakeupWords");
        List<String> filePaths = new ArrayList<>();
        // listFiles returns null when the directory cannot be read. An empty list is returned in
        // that case, and subdirectories are skipped.
        File[] files = fileWakeup.listFiles();
        if (files == null) {
            return filePaths;
        }
        for (File f : files) {
            if (!f.isDirectory()) {
                filePaths.add(f.getPath());
            }
        }
        return filePaths;
    }

    /**
     * 判断文件夹是否存在,如果不存在则创建文件夹
     *
     * @param filePath 文件路径
     */
    public static void isExist(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdirs runs under the class lock, so concurrent callers that build the same tree do
            // not create it at the same time.
            synchronized (FileUtils.class) {
                file.mkdirs();
            }
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @return true 文件存在，false文件不存在
     */
    public static boolean isFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 保存Pcm数据文件
     *
     * @param data 数据
     * @param filePath 文件路径
     */
    public static void savePcmFile(byte[] data, String filePath){
        File file = new File(filePath);
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fileInputStream = new FileInputStream(file);
            // Append mode adds each call's data to the end of any existing file instead of
            // truncating it.
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(data);
            fileOutputStream.flush();
        } catch (IOException e) {
            Logger.e(TAG, "saveWakeupRecordFile", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 保存唤醒记录文件
     *
     * @param context 上下文
     * @param content 文本内容
     * @param fileName 文件名称
     */
    public static void saveWakeupRecordFile(Context context, String content, String fileName) {
        File destFile = new File(getDiskCacheDir(context) + fileName);
        FileOutputStream fileOutputStream = null;
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }

            // Each record is written after a CRLF, so records are separated by line breaks. The
            // first record follows a leading blank line.
            fileOutputStream = new FileOutputStream(destFile, true);
            fileOutputStream.write("\r\n".getBytes());
            fileOutputStream.write(content.getBytes());
            fileOutputStream.flush();
        } catch (IOException e) {
            Logger.e(TAG, "saveWakeupRecordFile", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 文本信息写入本地文件
     *
     * @param context 上下文
     * @param fileName 文件保存名称
     * @param content 日志数据
     */
    public static void writeTOfileAndActiveClear(Context context, String fileName, String content) {
        String parentPath = getDiskCacheDir(context);
        isExist(parentPath);
        String encoderPath = parentPath + "/" + "LogData" + "/";
        isExist(encoderPath);
        File destFile = new File(encoderPath + fileName);
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            fileInputStream = new FileInputStream(destFile);
            // 80 * 1000 * 1000 is 80,000,000 bytes. Once the size reported by available() reaches
            // it, the file is deleted and this call's content is not written. The next call starts
            // a fresh file.
            if (fileInputStream.available() >= 80 * 1000 * 1000) { // 缓存文件达到80M后清空
                fileInputStream.close();
                fileInputStream = null;
                // The input stream is closed before delete so that no open handle remains on the
                // file.
                destFile.delete();
                return;
            }
            fileOutputStream = new FileOutputStream(destFile, true);
            fileOutputStream.write((content + "\n").getBytes());
            fileOutputStream.flush();
        } catch (IOException e) {
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String getDiskCacheDir(Context context) {
        String cachePath;
        // Uses the external cache when storage is mounted, or when it is built in and so not
        // removable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    public static String getPcmFilePath(Context context, String episodeId) {
        // getPcmFileDir ends with a separator, so the id is appended as a file name, for example
        // "<cache>/pcm/1700.pcm". Unlike getFilePath, this does not create the pcm folder.
        return getPcmFileDir(context) + episodeId + ".pcm";
    }

}
