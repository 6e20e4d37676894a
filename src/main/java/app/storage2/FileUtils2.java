/*
 * Static file helpers: copying a stream with percent progress, deleting, checking for existence,
 * reading a file into a string, splitting a path into name parts, and choosing a cache directory.
 * copyStream closes both streams when it ends, and copyFile relies on that to close the
 * FileInputStream it opens. readFileToString relies on readStream's finally in the same way. The
 * copy paths throw IOException to the caller, while delete and read catch errors and return false
 * or null.
 */
package app.storage2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils2 {

    public static final String DOWNLOAD_DIR_NAME = "UgcDownload";

    /**
     * Copy file stream.
     *
     * @throws IOException
     */
    public static boolean copyStream(InputStream is, String destPath, ProgressListener progressListener)
            throws IOException {
        // The total size in bytes is known only for a FileInputStream, through its channel; for
        // any other stream it stays 0 and the progress switches to the fixed value below.
        double colXms = 0;
        OutputStream output = null;
        try {
            if (is instanceof FileInputStream) {
                colXms = ((FileInputStream) is).getChannel().size();
            }
            output = new FileOutputStream(destPath);
            byte[] buffer = new byte[1444];
            int i, received = 0;
            while ((i = is.read(buffer)) != -1) {
                received += i;
                if (progressListener != null && colXms != 0) {
                    // The percent is truncated: 5000 of 20000 bytes gives 5000 / 20000 * 100 = 25.
                    double process = (received / colXms * 100);
                    int alreadyDealWithPercent = (int) process;
                    progressListener.onUpdateProgress(alreadyDealWithPercent);
                } else if (progressListener != null && colXms == 0) {
                    // With no known size, every chunk reports the same 80.
                    progressListener.onUpdateProgress(80);
                }
                // Progress for a chunk is reported before that chunk is written.
                output.write(buffer, 0, i);
            }
            // Every failure leaves through an IOException, so the method either returns true or
            // throws.
            return true;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 复制文件
     */
    public static boolean copyFile(String srcFile, String destFile,
            ProgressListener progressListener) throws IOException {
        // The FileInputStream constructor throws FileNotFoundException, an IOException, for a
        // missing source before any copying starts.
        return copyStream(new FileInputStream(srcFile), destFile, progressListener);
    }

    /**
     * 删除文件.
     */
    public static boolean deleteFile(String filePath) {
        // An empty path or a file that does not exist leaves status true, so deleting nothing
        // counts as success.
        boolean status = true;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    status = file.delete();
                }
            }
        } catch (Exception e) {
            status = false;
            e.printStackTrace();
        }
        return status;
    }

    /**
     * @return download_directory of file.
     */
    public static final File getDownloadDir(Context context) {
        File downloadDir = null;
        // The external cache directory is used only when the state is MEDIA_MOUNTED, and the
        // internal cache otherwise. The returned File is only a path and nothing is created here.
        if (isExternalStorageMounted()) {
            downloadDir = new File(context.getExternalCacheDir(), DOWNLOAD_DIR_NAME);
        } else {
            downloadDir = new File(context.getCacheDir(), DOWNLOAD_DIR_NAME);
        }
        return downloadDir;
    }

    /**
     * check if file exists.
     */
    public static boolean fileExists(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        File file = new File(filepath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Read file content
     */
    public static String readFileToString(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            // readStream closes this stream in its finally block.
            InputStream input = new FileInputStream(file);
            return readStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Read input stream content.
     */
    public static String readStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(inputStreamReader);
            String str = null;
            // readLine strips the line terminators and nothing is appended between lines, so
            // "a\nb" becomes "ab". The reader uses the platform default charset.
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Get file name from file path.
     */
    public static final String getFileName(String filePath) {
        // A path with no slash gives lastIndexOf -1 and so returns the whole string; "dir/a.txt"
        // gives "a.txt".
        return filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
    }

    /**
     * 获取没有扩展名的文件名
     */
    public static final String getBaseName(@NonNull String filePath) {
        // The directory part is kept and only the last extension is cut: "dir/a.tar.gz" gives
        // "dir/a.tar". With no dot, lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return filePath.substring(0, filePath.lastIndexOf("."));
    }

    /**
     * 获取文件扩展名
     */
    public static final String getExtension(@NonNull String filePath) {
        // Only the part after the last dot is returned: "a.tar.gz" gives "gz". With no dot, the
        // whole string comes back.
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }

    /**
     * true for having external-sdcard.
     */
    public static boolean isExternalStorageMounted() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY and so counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
