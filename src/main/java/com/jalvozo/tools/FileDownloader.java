/*
 * Downloads a URL to a local file on a new background thread and reports progress, completion or
 * an error to an optional listener. Bad arguments are reported at once on the caller's thread.
 * Every other listener call comes from the worker thread. The total size comes from the response's
 * Content-Length, with the caller's fileSize used when the header gives no positive length. Error
 * codes are -1 for bad arguments, -2 when there is no input stream, -3 when the size is unknown or
 * the local file can't be created, and -6 when the connection is null or any exception is thrown.
 */
package com.jalvozo.tools;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
    private static final String TAG = "FileDownloader";

    /**
     * Methods are called on the download thread, except for an argument error, which arrives on
     * the caller's thread.
     */
    public interface DownloadListener {
        public void onDownloadProgress(long receivedSize, long totalSize);

        public void onDownloadCompleted(String localFilePath);

        public void onDownloadError(int errCode, String errMsg);
    }

    /**
     * Returns at once. fileSize is read only when the server gives no positive length, and a
     * negative value there means "unknown" and aborts the download.
     */
    public static void downloadFile(String downloadURL, String localFilePath,
                                    long fileSize, DownloadListener listener) {
        final long theRemoteFileSize = fileSize;
        final String fileUrl = downloadURL;
        final String targetFilePath = localFilePath;
        final DownloadListener listener_ = listener;
        // A null or empty URL or path gives error -1, and no thread is started.
        if (fileUrl == null || fileUrl.equals("") ||
                targetFilePath == null || targetFilePath.equals("")) {
            if (listener != null) {
                listener.onDownloadError(-1, "Invade args!");
            }
        } else {
            // Each call starts its own thread, and nothing here can cancel it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        URL myFileUrl = new URL(fileUrl);
                        URLConnection connection = myFileUrl.openConnection();
                        if(connection != null) {
                            connection.connect();
                            is = connection.getInputStream();
                            if (is == null) {
                                if (listener_ != null) {
                                    listener_.onDownloadError(-2,
                                            "Can't find the file!");
                                }
                                return;
                            }
                            // URLConnection gives -1 when the length is unknown or too large for
                            // an int. The code then falls back to the caller's fileSize, unless
                            // that value is negative.
                            long fileSize = connection.getContentLength();
                            Log.i(TAG, "downloadFile------------------fileSize: " + fileSize);
                            if (fileSize <= 0) {
                                if (theRemoteFileSize < 0) {
                                    is.close();
                                    if (listener_ != null) {
                                        listener_.onDownloadError(-3,
                                                "Can't get the file's size!");
                                    }
                                    return;
                                }
                                fileSize = theRemoteFileSize;
                            }

                            // Any file already at the target path is deleted and made again, so
                            // the download replaces it rather than adding to it.
                            File file = new File(targetFilePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                is.close();
                                e.printStackTrace();
                                if (listener_ != null) {
                                    listener_.onDownloadError(-3,
                                            "Create local file failed!");
                                }
                                return;
                            }
                            fos = new FileOutputStream(file);
                            int nRead = 0;
                            int downLoadPiontTemp = 0;
                            long receivedSize = 0;
                            long listenerCallRecord = 0;
                            byte[] buffer = new byte[1024];
                            // Copies in 1024-byte chunks until read stops returning a positive
                            // count.
                            while ((nRead = is.read(buffer, 0, 1024)) > 0) {
                                fos.write(buffer, 0, nRead);
                                if (listener_ != null) {
                                    receivedSize += (long) nRead;
                                    // report progress roughly every 1% of the total size
                                    downLoadPiontTemp = (int) ((1.0f
                                            * (receivedSize
                                            - listenerCallRecord) / fileSize) * 100);
                                    // The first chunk always reports, because listenerCallRecord
                                    // is still 0. With fileSize 500000, the first report comes at
                                    // 1024 bytes and the next at 6144: (6144-1024)/500000*100 =
                                    // 1.02 rounds down to 1, while at 5120 it gives 0.
                                    if (downLoadPiontTemp >= 1
                                            || listenerCallRecord == 0) {
                                        listenerCallRecord = receivedSize;
                                        listener_.onDownloadProgress(
                                                receivedSize, fileSize);
                                        // A 20 ms pause follows each report. An interrupt here is
                                        // caught below and reported as -6.
                                        Thread.sleep(20);
                                    }
                                }
                            }
                            // A final report is always sent, so the listener may see the same
                            // values twice.
                            if (listener_ != null) {
                                listener_.onDownloadProgress(receivedSize, fileSize);
                            }

                            // The streams are closed before onDownloadCompleted, so the file is
                            // complete when the listener sees the path.
                            fos.flush();
                            fos.close();
                            is.close();
                            if(listener_ != null){
                                listener_.onDownloadCompleted(targetFilePath);
                            }
                        } else {
                            if (listener_ != null) {
                                listener_.onDownloadError(-6, "Open connection failed!");
                            }
                        }
                    } catch (Exception e) {
                        // Covers a malformed URL, I/O failures and interrupts. The localized
                        // message is passed on as it is and may be null.
                        e.printStackTrace();
                        if (listener_ != null) {
                            listener_.onDownloadError(-6, e.getLocalizedMessage());
                        }
                    } finally {
                        // Closes both streams on every exit path, ignoring any failure to close.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }).start();
        }
    }
}
