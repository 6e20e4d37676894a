package download;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import job.DownloadJob;
import job.DownloadJobImpl;
import log.OtaLogger;

/**
 * Runs the OTA plug-in's file downloads, one manager per owner (product id): createJob makes a job for a request,
 * start runs its FileDownloadTask on a looper thread of its own (the task quits that looper when it ends), cancel
 * stops the task's workers and reports it paused.
 */
public class DownloadManager {
    private static final Map<String, DownloadManager> MANAGERS = new HashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String key;
    private final Map<String, DownloadJobImpl> jobs = new HashMap<>();

    private DownloadManager(String key) {
        this.key = key;
    }

    public static DownloadManager getInstance(String key) {
        synchronized (MANAGERS) {
            DownloadManager manager = MANAGERS.get(key);
            if (manager == null) {
                manager = new DownloadManager(key);
                MANAGERS.put(key, manager);
            }
            return manager;
        }
    }

    public synchronized DownloadJob createJob(DownloadRequest request) {
        DownloadJobImpl job = new DownloadJobImpl(key + "-" + NEXT_ID.incrementAndGet(), request);
        jobs.put(job.getId(), job);
        return job;
    }

    public synchronized void start(DownloadJob job) {
        final DownloadJobImpl impl = (DownloadJobImpl) job;
        final FileDownloadTask task = new FileDownloadTask(new DefaultDownloadSession(impl.request), impl.request.url);
        impl.task = task;
        HandlerThread thread = new HandlerThread("ota-download-" + impl.getId());
        thread.start();
        task.handler = new Handler(thread.getLooper());
        task.handler.post(new Runnable() {
            @Override
            public void run() {
                task.startDownload(false);
            }
        });
    }

    public synchronized void cancel(String downloadId) {
        DownloadJobImpl job = jobs.remove(downloadId);
        if (job == null || job.task == null) {
            return;
        }
        final FileDownloadTask task = job.task;
        OtaLogger.infoFormat("cancel download=%s", downloadId);
        task.threadManager.shutdownAndWait();
        task.notifyState(3);
        task.finish(3);
    }
}
