/*
 * Stores each value as a file in one directory, named by the decimal hash code of its key, either
 * as raw bytes or as a Java-serialized object. The inner DiskCache2 tracks the total size and
 * count of recorded files, plus a map from file to timestamp, and evicts the oldest files when a
 * new write would exceed its limits. Every public read and write on the outer class is
 * synchronized. Reads check that the file exists and is younger than the short or long maximum
 * age. Writes call record on success and deleteFile on failure. open must run first, since lru
 * starts null.
 */
package app.filecache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import env.AppEnvironment;
import util.common.ErrorLog;
import util.common.StreamUtils;

public class DiskStorage {

    /**
     * Size and count limits are fixed at construction; the counters cover only files that
     * scanDirectory found or record added.
     */
    public class DiskCache2 {

        public final long maxSize;

        public final int maxCount;

        public final AtomicLong currentSize;

        public final AtomicInteger currentCount;

        /**
         * Maps each tracked file to its last-modified time, and evictOldest picks the smallest
         * value. Iterating the map requires holding the map's own lock.
         */
        public final Map<File, Long> lastModified = Collections.synchronizedMap(new HashMap<File, Long>());

        public File directory;

        public DiskCache2(File dir, long maxSize, int maxCount) {
            directory = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            currentSize = new AtomicLong();
            currentCount = new AtomicInteger();

            scanDirectory();
        }

        /**
         * Runs on a new thread, so right after construction the counters may still be zero. Files
         * already in the map are skipped, so a rescan does not count them twice.
         */
        public final void scanDirectory() {
            new Thread(new Runnable() {
                public void run() {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int size = 0;
                        int count = 0;
                        for (File f : files) {
                            if (lastModified.containsKey(f)) {
                                continue;
                            }
                            size += sizeOf(f);
                            ++count;
                            lastModified.put(f, f.lastModified());
                        }

                        currentSize.addAndGet(size);
                        currentCount.addAndGet(count);
                    }
                }
            }).start();
        }

        /**
         * Counters are reset first, whatever happens next. Only files directly inside the
         * directory are deleted, and failed deletes are ignored.
         */
        public final void clear() {
            lastModified.clear();
            currentSize.set(0);
            currentCount.set(0);
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        public final File findFile(String k) {
            return getFile(k);
        }

        /**
         * Counters drop only for files the map was tracking.
         */
        public final boolean remove(String k) {
            File file = findFile(k);
            long size = sizeOf(file);
            boolean delete = file.delete();
            if (delete) {
                if (lastModified.remove(file) != null) {
                    currentSize.addAndGet(-size);
                    currentCount.addAndGet(-1);
                }
                return true;
            }
            return false;
        }

        /**
         * A file that is already gone counts as deleted.
         */
        public final boolean deleteFile(File file) {
            if (file.exists()) {
                long size = sizeOf(file);
                boolean delete = file.delete();
                if (delete) {
                    if (lastModified.remove(file) != null) {
                        currentSize.addAndGet(-size);
                        currentCount.addAndGet(-1);
                    }
                    return true;
                }
                return false;
            }
            else {
                return true;
            }
        }

        /**
         * Finds the smallest timestamp by a linear scan under the map's lock, because the entry
         * set of a synchronized map is not guarded by itself. The size is measured before the
         * delete and returned for the caller to subtract; an empty map returns 0.
         */
        public final long evictOldest() {
            if (lastModified.isEmpty()) {
                return 0;
            }

            File file = null;
            Set<Map.Entry<File, Long>> entrySet = lastModified.entrySet();
            synchronized (lastModified) {
                Long oldest = null;
                for (Map.Entry<File, Long> entry : entrySet) {
                    if (file == null) {
                        file = entry.getKey();
                        oldest = entry.getValue();
                    } else {
                        Long lastValue = entry.getValue();
                        if (lastValue < oldest) {
                            oldest = lastValue;
                            file = entry.getKey();
                        }
                    }
                }
            }

            long size = sizeOf(file);
            if (file.delete()) {
                lastModified.remove(file);
            }

            return size;
        }

        /**
         * First evicts until one more file fits under maxCount. Then, for size: with 50MiB
         * allowed, 49MiB in use and a 2MiB file, the oldest files are evicted until at most 48MiB
         * remain or nothing is tracked. The timestamp is set to now on disk and in the map, and
         * isExpired later reads it.
         */
        public final void record(File file) {
            while (currentCount.get() + 1 > maxCount) {
                long size = evictOldest();
                currentSize.addAndGet(-size);
                currentCount.addAndGet(-1);
            }

            currentCount.addAndGet(1);

            long valueSize = sizeOf(file);
            while (currentSize.get() + valueSize > maxSize && !lastModified.isEmpty()) {
                long size = evictOldest();
                currentSize.addAndGet(-size);
            }

            currentSize.addAndGet(valueSize);
            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            lastModified.put(file, currentTime);
        }

        public final long sizeOf(File file) {
            return file.length();
        }

        /**
         * Keys with equal hash codes map to the same file; for example, "a" is stored as file
         * "97".
         */
        public final File getFile(String key) {
            String name = "" + key.hashCode();
            File f = new File(directory, name);

            return f;
        }
    }

    /**
     * Ages in milliseconds, five minutes and one hour. isExpired reads them on every call, so the
     * setters take effect at once, while maxSize and maxCount are copied into DiskCache2 only when
     * open runs.
     */
    public int shortMaxAge = 5 * 60 * 1000;
    public int longMaxAge = 60 * 60 * 1000;
    public long maxSize = 50 * 1024 * 1024; // 50MiB
    public int maxCount = Integer.MAX_VALUE;

    public DiskCache2 lru = null;

    public void open(File dir) {
        lru = new DiskCache2(dir, maxSize, maxCount);
    }

    public void setLongMaxAge(int interval) {
        longMaxAge = interval;
    }

    public void setShortMaxAge(int interval) {
        shortMaxAge = interval;
    }

    /**
     * Deletes every file but keeps lru, so the store can still be used afterwards.
     */
    public synchronized void close() {
        if (lru != null) {
            lru.clear();
        }
    }

    public boolean exists2(String key) {
        File file = lru.findFile(key);
        if (!file.exists()) {
            return false;
        }

        return true;
    }

    /**
     * A missing file counts as not expired. Example: a file recorded ten minutes ago is 600000 ms
     * old, past the 300000 ms short limit but within the 3600000 ms long one.
     */
    public boolean isExpired(Context ctx, String key) {

        File file = lru.findFile(key);
        if (!file.exists()) {
            return false;
        }

        boolean expired = false;
        long m = System.currentTimeMillis();
        long interval = m - file.lastModified();

        if (CachePolicy.useShortMaxAge(ctx)) {
            expired = interval > shortMaxAge;
        } else {
            expired = interval > longMaxAge;
        }

        return expired;
    }

    public synchronized byte[] getBytes(Context ctx, String key) {
        byte[] res = null;
        RandomAccessFile f = null;

        File file = lru.findFile(key);

        if (!exists2(key)) {
            return null;
        }

        // Expired files are deleted and null is returned.
        if (isExpired(ctx, key)) {
            file.delete();
            return null;
        }

        try {
            f = new RandomAccessFile(file, "r");
            // The buffer is sized from the file length and filled by a single read call.
            byte[] b = new byte[(int) f.length()];
            f.read(b);
            res = b;
        } catch (Exception e) {
            if (AppEnvironment.getInstance().isDebug())
                ErrorLog.log(e);
            file.delete();
        } finally {
            StreamUtils.closeQuietly(f);
        }

        return res;
    }

    public synchronized Serializable getObject(Context ctx, String key) {
        Serializable res = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        File file = lru.findFile(key);

        if (!exists2(key)) {
            return null;
        }

        // Deleting through deleteFile also lowers the counters when the file is tracked.
        if (isExpired(ctx, key)) {
            lru.deleteFile(file);
            return null;
        }

        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            res = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {

        } catch (Exception e) {
            if (AppEnvironment.getInstance().isDebug())
                ErrorLog.log(e);
            // InvalidClassException means the stored object's class no longer matches the loaded
            // one, so the file is removed; other failures leave it in place.
            if (e instanceof InvalidClassException)
                lru.deleteFile(file);
        } finally {
            StreamUtils.closeQuietly(fis);
            StreamUtils.closeQuietly(ois);
        }

        return res;
    }

    /**
     * Overwrites any file already stored for key. On success, record may evict other files to make
     * room; on failure, the partial file is removed.
     */
    public synchronized void putBytes(byte[] data, String key) {
        FileOutputStream f = null;
        File file = lru.findFile(key);
        boolean written = false;
        try {
            f = new FileOutputStream(file);
            f.write(data);
            f.flush();
            written = true;
        } catch (Exception e) {
            if (AppEnvironment.getInstance().isDebug())
                ErrorLog.log(e);
        } finally {
            StreamUtils.closeQuietly(f);

            if (written) {
                lru.record(file);
            } else {
                lru.deleteFile(file);
            }
        }
    }

    /**
     * Same write-then-record flow as putBytes, with the value written through Java serialization.
     */
    public synchronized void putObject(Serializable object, String key) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        File file = lru.findFile(key);
        boolean written = false;
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            written = true;
        } catch (Exception e) {
            if (AppEnvironment.getInstance().isDebug())
                ErrorLog.log(e);
        } finally {
            StreamUtils.closeQuietly(oos);
            StreamUtils.closeQuietly(fos);

            if (written) {
                lru.record(file);
            } else {
                lru.deleteFile(file);
            }
        }
    }

}
