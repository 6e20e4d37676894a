/*
 * Static helpers for creating directories and files, emptying a folder, locating external storage
 * and copying a stream into a file. saveStreamToFile calls ensureDirectory and createFile before
 * copying. Those three are synchronized on the class, so concurrent saves run one at a time, while
 * clearDirectory and the checks take no lock.
 */
package util.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import core.CoreConfig;

/**
 * 一些文件操作
 *
 */
public class FileUtils2 {

    /**
     * 创建目录（含父目录）。
     *
     * @param path 目录全路径
     * @return 目录是否存在
     */
    public static synchronized boolean ensureDirectory(String path) {
        File dir = new File(path);
        // The mkdirs result is ignored; checking exists afterwards also returns true when the
        // directory was already there.
        dir.mkdirs();
        return dir.exists();

    }
    /**
     * 创建文件
     *
     * @param path 文件全路径
     * @return 文件
     */
    public static synchronized File createFile(String path) throws IOException {
        File file = new File(path);
        // The File is returned whether or not a new file was created; an existing file is kept,
        // and saveStreamToFile then overwrites it through FileOutputStream.
        file.createNewFile();
        return file;
    }

    /**
     * 清空文件夹
     *
     * @param path 文件路径
     */
    public static void clearDirectory(String path) {
        File file = new File(path);
        if (file.exists()) {
            // Only direct children are deleted; a non-empty subdirectory fails to delete and
            // remains, as does the folder itself.
            File[] files = file.listFiles();
            if (files != null) {
                for (File delFile : files) {
                    delFile.delete();
                }
            }
        }
    }

    /**
     * 获取 外部 存储路径，以 separator 结尾
     *
     * @return 路径
     */
    public static String getExternalStoragePath() {
        if (!isExternalStorageMounted()) {
            return null;
        }
        String path = Environment.getExternalStorageDirectory().getPath();
        // Ensures a trailing separator so callers can append a file name directly.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * 外部存储是否可读写
     *
     * @return 是否可读写
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 保存到文件
     *
     * @param dir      文件夹
     * @param fileName 文件名
     * @param in       文件内容
     */
    public static synchronized File saveStreamToFile(String dir, String fileName,
                                                     InputStream in) {
        byte[] buffer = new byte[1024];
        File file = null;
        FileOutputStream fileOut = null;
        try {
            ensureDirectory(dir);
            // dir and fileName are joined with no separator, so dir must already end with one,
            // such as the value from getExternalStoragePath.
            file = createFile(dir + fileName);
            fileOut = new FileOutputStream(file);
            int count = -1;
            // Copies in 1024-byte chunks until read returns -1; the input stream stays open and
            // belongs to the caller.
            while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                fileOut.write(buffer, 0, count);
            }
            fileOut.flush();
        } catch (Exception e) {
            if (CoreConfig.getInstance().isDebug()) {
                ErrorLog.log(e);
            }
        } finally {
            StreamUtils.closeQuietly(fileOut);
        }
        // After a failure the result is null if the file was never created, or a file holding
        // whatever was written so far; the error is logged only in debug mode.
        return file;
    }

}
