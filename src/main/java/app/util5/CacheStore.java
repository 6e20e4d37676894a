/*
 * Keeps cache entries as files under the app's internal files directory, with one subfolder per
 * dirType and one file per key, all located through getCacheFile. Objects are stored with Java
 * serialization and text as UTF-8, and readObject can treat an entry as expired by comparing its
 * last-modified time with a maximum age. The info methods fix the folder to "info", and the many
 * short names forward to these same reads and writes. The other helpers pick a cache directory on
 * external or internal storage, check the storage state and write permission, and empty a
 * directory tree; getCacheFile does not use them.
 */
package app.util5;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;

import logging.Logger2;

public class CacheStore {
    public static void deleteCacheFile(Context context, String id, String url) {
        // The id is the folder and the url is the file name, resolved the same way as every other
        // entry.
        File file = getCacheFile(context, id, url, true);
        if (file != null && file.isFile()) {
            file.delete();
        }
    }

    /**
     * Deletes everything inside path, depth first, but keeps path itself; a path that is missing
     * or is a plain file is left alone.
     */
    public static void clearDirectory(final String path) {
        File file = new File(path);
        if (!file.exists()) return;
        if (!file.isDirectory()) return;
        String[] fileList = file.list();
        for (int i = 0; i < fileList.length; i++) {
            File file1;
            // The separator is added only when path lacks one, so both "/a/" and "/a" give "/a/b"
            // for child "b".
            if (path.endsWith(File.separator)) {
                file1 = new File(path + fileList[i]);
            } else {
                file1 = new File(path + File.separator + fileList[i]);
            }
            if (file1.isFile()) {
                file1.delete();
            }
            if (file1.isDirectory()) {
                // The subdirectory is emptied before its own delete, because File.delete removes a
                // directory only when it is empty.
                clearDirectory(path + "/" + fileList[i]);//递归删除目录中的子目录下
                file1.delete();
            }
        }
    }

    /**
     * Returns a subdirectory of the external cache dir when external storage is mounted,
     * otherwise of the internal cache dir.
     */
    public static File getCacheDir(Context ctx, String type) {
        File file = null;
        // The returned directory is not created here; callers must create it before writing.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = new File(ctx.getExternalCacheDir(), type);
        } else {
            file = new File(ctx.getCacheDir(), type);
        }
        return file;
    }

    /**
     * Returns Android/data/&lt;package&gt;/type on external storage when it is mounted and
     * writable, otherwise the internal cache dir or its default path.
     */
    @Deprecated
    public static File getLegacyCacheDir(Context context, String type) {
        File appCacheDir = null;
        // The external path is used only when storage is mounted and WRITE_EXTERNAL_STORAGE is
        // granted; otherwise the next checks fall back to internal storage.
        if (isExternalStorageMounted() && hasStoragePermission(context)) {
            File opt = Environment.getExternalStorageDirectory();
            File dirs = new File(opt, "Android");
            File dataFile = new File(dirs, "data");
            File cacheF = new File(dataFile, context.getPackageName());
            File cacheFile = new File(cacheF, type);
            appCacheDir = cacheFile;
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // The hard-coded internal path is reached only when getCacheDir returns null.
            String cacheDirPath = "/data/data/" + context.getPackageName()
                    + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }
    /**
     * Unlike getCacheDir, this always stays on internal storage and creates the subdirectory if it
     * is missing.
     */
    public static File getCacheSubDir(Context context, String type) {
        File d = context.getCacheDir();
        final String cache;
        if (d == null) {
             cache = "/data/data/" + context.getPackageName() + "/cache/";
        } else {
             cache = d.getAbsolutePath();
        }
        File file = new File(cache + File.separator + type);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 如果传入的过期时间age小于等于0方法会一直读取文件不会判断是否过期
     *
     * @param age     过期时间,单位毫秒
     */
    @Nullable
    public static Object readObject(Context ctx, String dirType, String key, long age) {
        // Passing false means a read never creates an empty file for a key that is absent.
        File cacheFile = getCacheFile(ctx, dirType, key, false);
        Object object = null;
        if (cacheFile != null && cacheFile.exists()) {
            // Expiry uses a strict comparison: with age 60000, a file modified 90000 ms ago is
            // deleted and null is returned, while one modified exactly 60000 ms ago is still read.
            if (age > 0 && (System.currentTimeMillis() - cacheFile.lastModified()) > age) {
                removeFile(ctx, dirType, key);
                return null;
            }
            BufferedInputStream buf = null;
            ObjectInputStream ois = null;
            try {
                buf = new BufferedInputStream(new FileInputStream(cacheFile.toString()));
                ois = new ObjectInputStream(buf);
                object = ois.readObject();
            } catch (Exception e) {
                Logger2.error(e, "getObjectFromStorage Exception");

            } finally {
                SystemUtils.closeAll(ois, buf);
            }
        }

        return object;
    }

    /**
     * The dirType folder is created on every call, even when isCreate is false; the result for
     * dirType "info" and key "k" is filesDir/info/k.
     */
    public static File getCacheFile(Context context, String dirType, String key, boolean isCreate) {
        File file = new File(context
                .getApplicationContext().getFilesDir()
                + File.separator + dirType);

        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, key);

        // A createNewFile failure is only logged and the File is still returned.
        if (!file.exists() && isCreate) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger2.error(e, "get exception here");
            }
        }
        return file;
    }

    @Nullable
    public static String readText(Context ctx, String dirType, String key) {
        File file = getCacheFile(ctx, dirType, key, false);
        if (file != null && file.exists()) {
            StringBuilder sb = new StringBuilder();
            // The file is read in 4096-char chunks; a read error returns null, the same as a
            // missing file.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                char[] chars = new char[4096];
                int n;
                while ((n = reader.read(chars)) != -1) {
                    sb.append(chars, 0, n);
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static boolean isExternalStorageMounted() {
        String state = "";
        try {
            // Either caught error leaves state as "", which does not equal MEDIA_MOUNTED, so the
            // method returns false.
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        } catch (IncompatibleClassChangeError e) {
        }
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    public static boolean hasStoragePermission(Context context) {
        boolean ret = false;
        try {
            // Any Throwable from the permission check is logged and the method reports false.
            if ((PackageManager.PERMISSION_GRANTED == context
                    .checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                ret = true;
            }
        } catch (Throwable e) {
            Logger2.error(e, e.getMessage());
        }
        return ret;
    }

    public static boolean removeFile(Context ctx, String dirType, String key) {
        File file = getCacheFile(ctx, dirType, key, false);
        if (file != null && file.exists()) {
            // Returns whether the delete succeeded; a missing file gives false.
            return file.delete();
        }
        return false;
    }

    public static void writeObject(Context context, Object object, String dirType, String key) {
        // The file is created first and FileOutputStream then overwrites any earlier content;
        // write errors are only logged and the caller gets no signal.
        File file = getCacheFile(context, dirType, key, true);
        BufferedOutputStream buf = null;
        ObjectOutputStream oos = null;
        try {
            buf = new BufferedOutputStream(new FileOutputStream(file));
            oos = new ObjectOutputStream(buf);
            oos.writeObject(object);
            oos.flush();
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        } finally {
            SystemUtils.closeAll(oos, buf);
        }
    }

    public static void writeText(Context ctx, @Nullable String text, String dirType, String key) {
        // A null text leaves any existing entry untouched, while an empty string replaces it with
        // an empty file.
        if (text == null) return;
        File file = getCacheFile(ctx, dirType, key, true);
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
            writer.write(text);
            writer.flush();
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
    }

    @Nullable
    public static Object readInfo(Context ctx, String key) {
        // An age of -1 turns off the expiry check, so the entry is returned however old it is.
        return readObject(ctx, "info", key, -1);
    }

    @Nullable
    public static Object readInfoIfFresh(Context ctx, String url, long age) {
        return readObject(ctx, "info", url, age);
    }

    public static void writeInfo(Context ctx, Object object, String key) {
        writeObject(ctx, object, "info", key);
    }

    @Nullable
    public static long getInfoAge(Context ctx, String key) {
        // Gives milliseconds since the last write, for example 5000 for a file written five
        // seconds ago, or -1 when no file exists.
        File cacheFile =getCacheFile(ctx, "info", key, false);
        if(cacheFile!=null && cacheFile.exists()){
            return System.currentTimeMillis() - cacheFile.lastModified();
        }
        return -1;
    }

    public static boolean removeInfo(Context ctx, String key) {
        return removeFile(ctx, "info", key);
    }

    // The shorter names other callers use for the same reads and writes.
    @Nullable
    public static Object get(Context ctx, String dirType, String key, long age) {
        return readObject(ctx, dirType, key, age);
    }

    @Nullable
    public static Object read(Context ctx, String dirType, String key, long age) {
        return readObject(ctx, dirType, key, age);
    }

    public static void put(Context ctx, Object object, String dirType, String key) {
        writeObject(ctx, object, dirType, key);
    }

    public static void save(Context ctx, Object object, String dirType, String key) {
        writeObject(ctx, object, dirType, key);
    }

    public static void saveObject(Context ctx, Object object, String dirType, String key) {
        writeObject(ctx, object, dirType, key);
    }

    public static boolean remove(Context ctx, String dirType, String key) {
        return removeFile(ctx, dirType, key);
    }

    /**
     * Forwards to getCacheSubDir, so the directory is always internal and is created on demand.
     */
    public static File getDir(Context context, String type) {
        return getCacheSubDir(context, type);
    }

    // Without a folder the entry is kept with the info entries.
    @Nullable
    public static Object load(Context ctx, String key) {
        return readInfo(ctx, key);
    }

    @Nullable
    public static Object readObject(Context ctx, String key) {
        return readInfo(ctx, key);
    }

    public static void save(Context ctx, Object object, String key) {
        writeInfo(ctx, object, key);
    }

    public static void saveObject(Context ctx, Object object, String key) {
        writeInfo(ctx, object, key);
    }

    /**
     * Despite the name, this returns the entry's age in milliseconds, or -1 when it is missing,
     * not a timestamp.
     */
    public static long getCacheTime(Context ctx, String key) {
        return getInfoAge(ctx, key);
    }
}
