/*
 * Streams a download response into dirPath/fileName, creating the directory when it is absent, and
 * reports progress through onDownloadProgress as bytes arrive; the saved File is what
 * parseResponse returns.
 */
package net.melsatia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.jalvovia.HttpClient;

import okhttp3.Response;

/**
 * <p>文件下载回调</p>
 *
 *
 */
public abstract class FileCallback extends Callback2<File> {

    public String dirPath;
    public String fileName;

    public FileCallback(String dirPath, String fileName) {
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    @Override
    public File parseResponse(Response response) throws Exception {
        return saveToFile(response);
    }

    /**
     * Copies the body in reads of up to 2048 bytes; a read may return fewer, so only len bytes are
     * written and counted. FileOutputStream truncates an existing file of the same name.
     */
    public File saveToFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buffer = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long contentLength = response.body().contentLength();
            long written = 0L;

            File dir = new File(dirPath);
            if (!dir.exists()) {
                // The mkdirs result is not checked; if the directory still does not exist, opening
                // the FileOutputStream below throws FileNotFoundException.
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buffer)) != -1) {
                written += len;
                fos.write(buffer, 0, len);
                // The Runnable runs later and can only capture an effectively final value, so it
                // gets this copy and not the changing counter.
                final long finalWritten = written;
                // contentLength is -1 when the size is unknown, and then no progress is posted;
                // with 4096 bytes in total, a first 2048-byte read posts 0.5.
                if (contentLength > 0)
                HttpClient.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadProgress(finalWritten * 1.0f / contentLength, contentLength);
                    }
                });

            }
            fos.flush();
            return file;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    public abstract void onDownloadProgress(float progress, long total);
}
