package com.baidu.duer.dcs.dci.configfile;

import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the election's config file to the given folder and name, on its own thread; one
 * download at a time.
 */
public class ConfigFileDownloadTask {
    private static final String TAG = "ConfigFileDownloadTask";
    private final String dirPath;
    private final String fileName;
    private volatile boolean running;

    public ConfigFileDownloadTask(String dirPath, String fileName) {
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public void download(final String url, final IConfigDownloadCallback callback) {
        if (running || url == null) {
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(dirPath, fileName);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    running = false;
                    callback.onComplete(target);
                } catch (IOException e) {
                    LogUtil.wc(TAG, "download failed", e);
                    running = false;
                    target.delete();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, TAG).start();
    }

    public interface IConfigDownloadCallback {
        void onComplete(File downloadFile);
    }
}
