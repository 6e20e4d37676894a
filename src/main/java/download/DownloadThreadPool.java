/*
 * Runs download workers on a fixed pool of six threads and keeps a map from thread id to worker.
 * increaseThread starts at most one worker per call. shutdownAndWait cancels the registered
 * workers and stops the pool, after which callers rebuild the executor with createExecutor before
 * starting again. Every change to the map is made under the map's own monitor.
 */
package download;

import android.util.SparseArray;

import com.baidu.downloadlib.impl.DownloadTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import log.OtaLogger;
import api.DownloadWorker;

public class DownloadThreadPool {
    public ThreadPoolExecutor executor = null;

    /**
     * Assigned to each new worker and reset to 0 whenever a new executor is built.
     */
    public volatile int nextThreadId = 0;
    public final SparseArray<DownloadWorker> threads = new SparseArray<>();

    public DownloadThreadPool() {
        executor = createExecutor();
    }

    /**
     * Six core and six maximum threads feed from an unbounded queue, so extra tasks wait in the
     * queue instead of being rejected for lack of capacity.
     */
    public final ThreadPoolExecutor createExecutor() {
        nextThreadId = 0;
        return new ThreadPoolExecutor(6, 6,
                0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }


    public void removeThread(int id) {
        synchronized (threads) {
            threads.remove(id);
            OtaLogger.infoFormat("removeThread[%d],left=%d", id, threads.size());
        }
    }

    /**
     * Starts one worker only if the session still has queued blocks and fewer workers are
     * registered than the smaller of session.threadCount and 6; for example, threadCount 3 with 3
     * registered does nothing. The session lock is taken inside the map lock, so other code
     * holding both must use the same order. A failed submit is logged and registers no worker.
     */
    public void increaseThread(DownloadSession entry) {
        synchronized (threads) {
            int blockCount = 0;
            synchronized (entry) {
                blockCount = entry.blockQueue.size();
            }
            if (blockCount != 0) {
                if (threads.size() >= Math.min(entry.threadCount, 6)) {
                    OtaLogger.verbose("threadPool is full");
                    return;
                }
                try {
                    final DownloadTask downloadTask = new DownloadTask(nextThreadId++, entry);
                    executor.execute(downloadTask);
                    threads.put(downloadTask.threadId, downloadTask);
                    OtaLogger.infoFormat("increaseThread [%d]", downloadTask.threadId);
                } catch (Exception e) {
                    OtaLogger.warnFormat("increaseThread fail=%s", e.toString());
                }
            } else {
                OtaLogger.verbose("increaseThread no need");
            }
        }
    }

    public int getThreadCount() {
        synchronized (threads) {
            return threads.size();
        }
    }

    /**
     * Each worker is cancelled without interruption and removed from the executor queue, and then
     * shutdownNow interrupts the ones still running; the wait is capped at 10 seconds.
     */
    public void shutdownAndWait() {
        synchronized (threads) {
            for (int i = 0; i < threads.size(); i++) {
                final DownloadWorker redirecter = threads.valueAt(i);
                redirecter.cancel(false);
                executor.remove(redirecter);
            }
            try {
                executor.shutdownNow();
                long startTime = System.currentTimeMillis();
                executor.awaitTermination(10, TimeUnit.SECONDS);
                long elapsed = System.currentTimeMillis() - startTime;
                OtaLogger.infoFormat("shutDownAndWait time=%d", elapsed);
            } catch (Exception e) {
                OtaLogger.warn(e.toString());
            }
        }
    }
}
