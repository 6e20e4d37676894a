/*
 * A synchronized LIFO pool of reusable objects, capped at maxSize.
 */
package app.menu.view;

import java.util.ArrayList;

public class ObjectPool<T> {

    public ArrayList<T> pool = new ArrayList<>();
    public final int maxSize;

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Takes from the tail, so the most recently released object is reused first. Any null entries
     * are discarded. Returns null when nothing usable remains.
     */
    public synchronized T acquire() {
        while (pool.size() > 0) {
            final T result = pool.remove(pool.size() - 1);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public synchronized void release(T object) {
        if (object != null) {
            // When the pool is full, the newest entry is dropped to make room for this one.
            if (pool.size() >= maxSize) {
                pool.remove(pool.size() - 1);
            }
            pool.add(object);
        }
    }

    public synchronized void clear() {
        pool.clear();
    }
}
