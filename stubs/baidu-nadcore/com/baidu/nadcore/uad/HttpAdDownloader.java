/* Stand-in for the Baidu ad SDK's default downloader (the uad build's DOWNLOADER): fetches a URL over HTTP into the
 * application's cache folder on a background thread, reports start, progress and the end to the callback; pausing
 * stops the transfer, resuming starts it again. */
package com.baidu.nadcore.uad;

import android.content.Context;
import android.net.Uri;

import com.baidu.nadcore.core.AdRuntime;
import com.baidu.nadcore.download.proxy.IAdDownloader;
import com.baidu.nadcore.download.proxy.IAdDownloaderCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class HttpAdDownloader implements IAdDownloader {

    private static final class Task {
        final String url;
        volatile IAdDownloaderCallback callback;
        volatile STATE state = STATE.NOT_START;
        volatile boolean stopped;

        Task(String url, IAdDownloaderCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public STATE getDownloadState(int resourceId) {
        Task task = tasks.get(resourceId);
        return task == null ? STATE.NOT_START : task.state;
    }

    @Override
    public void cancelDownload(int id) {
        Task task = tasks.remove(id);
        if (task != null) {
            task.stopped = true;
        }
    }

    @Override
    public int startDownload(String url, IAdDownloaderCallback callback) {
        int id = url.hashCode();
        Task task = new Task(url, callback);
        tasks.put(id, task);
        run(id, task);
        return id;
    }

    @Override
    public void pauseDownload(int downloadId) {
        Task task = tasks.get(downloadId);
        if (task != null && task.state == STATE.DOWNLOADING) {
            task.stopped = true;
        }
    }

    @Override
    public void resumeDownload(int downloadId, String url, IAdDownloaderCallback callback) {
        Task task = tasks.get(downloadId);
        if (task == null) {
            startDownload(url, callback);
            return;
        }
        task.callback = callback;
        resumeDownload(downloadId);
    }

    @Override
    public void resumeDownload(int downloadId) {
        Task task = tasks.get(downloadId);
        if (task != null && canDownloadResume(downloadId)) {
            run(downloadId, task);
        }
    }

    @Override
    public boolean canDownloadResume(int downloadId) {
        Task task = tasks.get(downloadId);
        return task != null && (task.state == STATE.DOWNLOAD_PAUSED || task.state == STATE.DOWNLOAD_FAILED);
    }

    private void run(int id, Task task) {
        task.stopped = false;
        task.state = STATE.DOWNLOADING;
        executor.execute(() -> download(id, task));
    }

    private void download(int id, Task task) {
        HttpURLConnection connection = null;
        long offset = 0;
        long total = 0;
        try {
            Context context = AdRuntime.applicationContext();
            File dir = new File(context.getCacheDir(), "nad_download");
            dir.mkdirs();
            String name = Uri.parse(task.url).getLastPathSegment();
            File file = new File(dir, name == null || name.isEmpty() ? String.valueOf(id) : name);
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            total = connection.getContentLengthLong();
            task.callback.onStart(total, file);
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (task.stopped) {
                        task.state = STATE.DOWNLOAD_PAUSED;
                        task.callback.onPause(id, total > 0 ? (int) (offset * 100 / total) : 0);
                        return;
                    }
                    out.write(buffer, 0, n);
                    offset += n;
                    task.callback.onProgress(id, offset, total);
                }
            }
            task.state = STATE.DOWNLOADED;
            task.callback.onSuccess(id);
        } catch (Exception e) {
            task.state = STATE.DOWNLOAD_FAILED;
            task.callback.onError();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
