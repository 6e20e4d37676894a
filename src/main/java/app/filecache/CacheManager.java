/*
 * Keeps a process-wide cache of serializable values on disk, passing the storage work to a
 * DiskStorage opened in one directory and the threading to a fixed pool of four workers. Writes
 * run on the pool or on the caller's thread. getAsync reads on the pool and delivers the result
 * through the shared HttpClient handler. Each pending read is kept in requests, so a newer read
 * with the same key or file name can cancel it first. The directory comes from PrefStore, with the
 * app's external or internal cache directory as the fallback.
 */
package app.filecache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import env.AppEnvironment;
import net.jalvovia.HttpClient;
import prefs.PrefStore;
import util.common.ErrorLog;
import util.common.FileUtils2;

public class CacheManager {

    public static final int CANCELLED = -100;

    public interface ResultCallback2 {
        void onResult(Object result);
    }

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile CacheManager instance;
    public DiskStorage diskCache = null;
    public String cacheDir = null;
    public Context context = null;
    public ExecutorService executor = null;
    public CopyOnWriteArrayList<CacheRequest> requests = null;

    /**
     * what holds the fileName hash code from getAsync; key and what are the two fields
     * cancelRequests matches on.
     */
    public class CacheRequest {
        public int what;
        public String key;
        public Future task;
        public Message message;

        public CacheRequest(String k, int w) {
            what = w;
            key = k;
        }

        public void setTask(Future task) {
            this.task = task;
        }

        public void setMessage(Message message) {
            this.message = message;
        }
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The disk cache is opened here, so the first getInstance call reads preferences and sets up
     * storage on the calling thread.
     */
    public CacheManager() {
        context = AppEnvironment.getInstance().getContext();
        executor = Executors.newFixedThreadPool(4);
        requests = new CopyOnWriteArrayList<>();
        diskCache = new DiskStorage();
        cacheDir = PrefStore.getCacheDir();
        if (cacheDir == null) {
            cacheDir = getDefaultCacheDir();
        }
        diskCache.open(new File(cacheDir));
    }

    /**
     * A value that is not Serializable fails the cast here, and so does a rejected submission
     * after shutdown; both errors are swallowed and logged only in debug builds.
     */
    public void put(String k, Object v) {
        try {
            putAsync(k, (Serializable)v);
        } catch (Exception e) {
            if (AppEnvironment.getInstance().isDebug())
                ErrorLog.log(e);
        }
    }

    public void putSync(String k, Serializable v) {
        diskCache.putObject(v, k);
    }

    public void putString(String k, String v) {
        putAsync(k, (Serializable) v);
    }

    public void putStringSync(String k, String v)  {
         putSync(k, v);
    }

    /**
     * Errors inside the task never reach the caller; DiskStorage logs them in debug builds and
     * removes the partial file.
     */
    public void putAsync(final String k, final Serializable v) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                diskCache.putObject(v, k);
            }
        });
    }

    /**
     * A request matches when either its code or its key matches, so one call can cancel several
     * entries; removing while looping works because the CopyOnWriteArrayList iterator walks a
     * snapshot.
     */
    public void cancelRequests(String key, int what) {
        if (requests.size() > 0) {
            for (CacheRequest req : requests) {
                if (req.what == what || req.key.equals(key)) {
                    try {
                        if (req.message != null) {
                            req.message.arg1 = CANCELLED;
                        }
                        if (req.task != null) {
                            req.task.cancel(true);
                        }
                        requests.remove(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void shutdown() {
        try {
            if (!executor.isShutdown())
                executor.shutdownNow();
            if (requests != null) {
                requests.clear();
                requests = null;
            }
        } catch (Exception e) {

        }
    }

    public void setLongMaxAge(int interval) {
        diskCache.setLongMaxAge(interval);
    }

    public void setShortMaxAge(int interval) {
        diskCache.setShortMaxAge(interval);
    }

    public void clear() {
        diskCache.close();
    }

    /**
     * Only cancels pending reads for k, plus any whose code is 0; the stored file stays in place.
     */
    public void remove(String k) {
        cancelRequests(k, 0);
    }

    public String getString(String k) {
        return (String)diskCache.getObject(context, k);
    }

    /**
     * key is used only to find earlier requests to cancel, while the data is read from the entry
     * stored under fileName. The callback runs on the HttpClient handler's thread and gets null
     * when the entry is missing, expired or unreadable.
     */
    public void getAsync(final String key, final String fileName, final ResultCallback2 callback) {

        cancelRequests(key, fileName.hashCode());

        CacheRequest req = new CacheRequest(key, fileName.hashCode());

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                final Serializable obj = diskCache.getObject(context, fileName);
                HttpClient.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(obj);
                        }
                    }
                });
            }
        };

        Future future = executor.submit(task);
        req.setTask(future);
        requests.add(req);
    }

    public void setCacheDir(String cacheDir) {

        // With no external storage, the saved preference is reset and the cache that is already
        // open stays in use.
        String sdcardPath = FileUtils2.getExternalStoragePath();
        if (sdcardPath == null) {
            PrefStore.setCacheDir(null);
            return;
        }

        // One leading and one trailing separator are stripped, so "/media/cache/" becomes
        // "media/cache", which is appended directly to the storage path.
        String s = File.separator;
        if (cacheDir.startsWith(s)) {
            cacheDir = cacheDir.substring(1, cacheDir.length());
        }

        if (cacheDir.endsWith(s)) {
            cacheDir = cacheDir.substring(0, cacheDir.length() - 1);
        }

        cacheDir = sdcardPath + cacheDir;

        if (FileUtils2.fileExists(cacheDir)) {
            PrefStore.setCacheDir(cacheDir);
            diskCache.open(new File(cacheDir));
            return;
        }

        // Reopening builds a new DiskCache2, whose counters come from a fresh scan of the
        // directory.
        if (FileUtils2.ensureDirectory(cacheDir)) {
            PrefStore.setCacheDir(cacheDir);
            diskCache.open(new File(cacheDir));
        } else {
            PrefStore.setCacheDir(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public final String getDefaultCacheDir() {
        Context ctx = AppEnvironment.getInstance().getContext();
        // getExternalCacheDir returns null when external storage is unavailable, hence the
        // internal fallback.
        File dir = ctx.getExternalCacheDir();
        if (dir == null) {
            dir = ctx.getCacheDir();
        }
        return dir.getPath();
    }

}
