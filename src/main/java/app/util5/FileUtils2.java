/*
 * Copies asset files to a path and walks directories to delete them or add up their size.
 * copyAssetToFile always deletes and rewrites the target, while copyAssetIfMissing skips an
 * existing one unless forced; both log errors instead of throwing. deleteRecursively and
 * getDirSize recurse into subdirectories, with getDirSize guarded by isExistingDir.
 */
package app.util5;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import logging.Logger2;

public class FileUtils2 {


    /**
     * The old target is deleted before the asset is opened, so a failed open still leaves no file.
     * Errors are only logged, and the caller cannot tell the copy failed.
     */
    public static void copyAssetToFile(Context ctx, String destDir, String assetFileName)//把assets里面的文件复制到本地
    {
        try {
            File f = new File(destDir);
            if (f.exists()) {
                f.delete();
            }
            try (InputStream is = ctx.getAssets().open(assetFileName);
                 FileOutputStream os = new FileOutputStream(destDir)) {

                byte[] buffer = new byte[8192];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }

                os.flush();
                os.close();
                is.close();
            }


        } catch (Exception e) {
            Logger2.error(e, "copyFilesFromAssets");
        }
    }

    public static void copyAssetIfMissing(Context context, boolean loadIfexist,
                                          String assetFileName, String destDir) {

        File file = new File(destDir);
        boolean exist = file.exists();

        // 不强制覆盖且文件已存在时不复制
        if (!loadIfexist && exist) {

            return;
        }

        InputStream ins = null;
        FileOutputStream outputStream = null;
        try {
            ins = context.getResources().getAssets().open(assetFileName);
            outputStream = new FileOutputStream(destDir);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 only at end of stream, so the loop copies every chunk until then.
            while ((length = ins.read(buffer, 0, 1024)) >= 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (FileNotFoundException e) {
            Logger2.error(e, "get exception here");
        } catch (IOException e) {
            Logger2.error(e, "get exception here");
        } finally {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger2.error(e, "get exception here");
                }
            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    Logger2.error(e, "get exception here");
                }
            }
        }
    }

    /**
     * 递归删除文件夹
     *
     * @param fileOrDirectory 文件夹
     * @return 是否删除成功
     */
    public static boolean deleteRecursively(final File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return false;
        }

        // A missing path counts as already deleted.
        if (!fileOrDirectory.exists()) {
            return true;
        }

        // A plain file is left in place and false is returned; only directories are removed.
        if (!fileOrDirectory.isDirectory()) {
            return false;
        }

        File[] childList = fileOrDirectory.listFiles();

        // A null listing is treated as empty. The first child that cannot be removed stops the
        // walk with false, leaving the remaining entries on disk.
        if ((childList != null) && (childList.length > 0)) {
            for (File child : childList) {
                if (child.isFile()) {
                    if (!child.delete()) {
                        return false;
                    }
                } else if (child.isDirectory()) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }

        // The directory goes last, once its children are gone, since a non-empty directory cannot
        // be deleted.
        return fileOrDirectory.delete();
    }

    public static boolean fileExists(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // new File(null) throws NullPointerException, so a null path lands here and gives
            // false.
            return false;
        }
    }

    /**
     * 遍历某一文件夹下所有文件,计算大小累加
     */
    public static long getDirSize(File dir) {

        // Only file lengths are summed, recursively, and directories add nothing of their own. A
        // null or non-directory argument gives 0 after logging.
        if (!isExistingDir(dir)) {
            Logger2.tag("FileUtils").log("is not Dir or not exists or can not read");
            return 0;
        }

        long dirSize = 0;
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    dirSize += getDirSize(file);
                } else {
                    dirSize += file.length();
                }

            }

        }
        return dirSize;
    }

    /**
     * 判断是否是目录且存在
     */
    public static boolean isExistingDir(File dir) {
        return dir != null && dir.exists() && dir.isDirectory();
    }
}
