/* Stand-in for the Aria download library (com.arialyy.aria): the download engine. Tasks run one at a time on a
 * worker thread over HttpURLConnection; a stopped or waiting task resumes from the bytes already written where
 * the server honours a Range request. Records live for the process (the library keeps them in its database). */
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

final class DownloadEngine {
    static final DownloadEngine INSTANCE = new DownloadEngine();
    private static final long RUNNING_INTERVAL_MS = 1000;

    private final Map<Long, DownloadEntity> entities = new ConcurrentHashMap<>();
    private final Set<Long> stopRequests = ConcurrentHashMap.newKeySet();
    private final Set<DownloadTaskListener> listeners = new CopyOnWriteArraySet<>();
    private final AtomicLong ids = new AtomicLong(1);
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private interface Event {
        void fire(DownloadTaskListener listener, DownloadTask task);
    }

    void register(DownloadTaskListener listener) {
        listeners.add(listener);
    }

    DownloadEntity entity(long id) {
        return entities.get(id);
    }

    long create(String url, String filePath) {
        DownloadEntity entity = new DownloadEntity(ids.getAndIncrement(), url, filePath);
        entities.put(entity.getId(), entity);
        enqueue(entity, false);
        return entity.getId();
    }

    void resume(long id) {
        DownloadEntity entity = entities.get(id);
        if (entity == null || entity.getState() == IEntity.STATE_RUNNING || entity.getState() == IEntity.STATE_COMPLETE) {
            return;
        }
        notify(entity, (l, t) -> l.onTaskResume(t));
        enqueue(entity, true);
    }

    void cancel(long id, boolean removeFile) {
        DownloadEntity entity = entities.get(id);
        if (entity == null) {
            return;
        }
        stopRequests.add(id);
        entity.setState(IEntity.STATE_CANCEL);
        if (removeFile && entity.getFilePath() != null) {
            new File(entity.getFilePath()).delete();
        }
        notify(entity, (l, t) -> l.onTaskCancel(t));
    }

    void removeRecord(long id) {
        DownloadEntity entity = entities.remove(id);
        if (entity != null) {
            stopRequests.add(id);
        }
    }

    void removeAll(boolean removeFile) {
        for (Long id : entities.keySet()) {
            cancel(id, removeFile);
            removeRecord(id);
        }
    }

    private void enqueue(DownloadEntity entity, boolean resume) {
        stopRequests.remove(entity.getId());
        entity.setState(IEntity.STATE_WAIT);
        notify(entity, (l, t) -> l.onWait(t));
        worker.execute(() -> run(entity, resume));
    }

    private void run(DownloadEntity entity, boolean resume) {
        long id = entity.getId();
        if (stopRequests.contains(id) || !entities.containsKey(id)) {
            return;
        }
        entity.setState(IEntity.STATE_PRE);
        notify(entity, (l, t) -> l.onPre(t));
        File file = new File(entity.getFilePath());
        long offset = resume && file.exists() ? file.length() : 0;
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + entity.getUrl());
            }
            if (offset > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0;
                notify(entity, (l, t) -> l.onNoSupportBreakPoint(t));
            }
            long length = connection.getContentLengthLong();
            long written = offset;
            entity.setProgress(written, length >= 0 ? offset + length : 0);
            entity.setState(IEntity.STATE_POST_PRE);
            notify(entity, (l, t) -> l.onTaskPre(t));
            entity.setState(IEntity.STATE_RUNNING);
            notify(entity, (l, t) -> l.onTaskStart(t));
            long lastRunning = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (stopRequests.contains(id)) {
                        if (entity.getState() != IEntity.STATE_CANCEL && entities.containsKey(id)) {
                            entity.setState(IEntity.STATE_STOP);
                            notify(entity, (l, t) -> l.onTaskStop(t));
                        }
                        return;
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    entity.setProgress(written, entity.getFileSize());
                    long now = System.currentTimeMillis();
                    if (now - lastRunning >= RUNNING_INTERVAL_MS) {
                        lastRunning = now;
                        notify(entity, (l, t) -> l.onTaskRunning(t));
                    }
                }
            }
            entity.setState(IEntity.STATE_COMPLETE);
            notify(entity, (l, t) -> l.onTaskComplete(t));
        } catch (IOException | RuntimeException e) {
            entity.setState(IEntity.STATE_FAIL);
            notify(entity, (l, t) -> l.onTaskFail(t, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notify(DownloadEntity entity, Event event) {
        DownloadTask task = new DownloadTask(entity);
        main.post(() -> {
            for (DownloadTaskListener listener : listeners) {
                event.fire(listener, task);
            }
        });
    }
}
