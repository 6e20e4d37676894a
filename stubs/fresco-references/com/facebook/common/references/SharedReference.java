/* Stand-in for Fresco's shared reference com.facebook.common.references.SharedReference (Fresco is not on the class
 * path), by its minified members: a value counted by the references that hold it (one at creation; b() adds one,
 * d() drops one), handed to its releaser when the last is dropped; f() is the value, null once released. */
package com.facebook.common.references;

import app.cache.ref.Releaser;

public class SharedReference<T> {
    private T value;
    private int refCount;
    private final Releaser<T> releaser;

    public SharedReference(T value, Releaser<T> releaser) {
        if (value == null || releaser == null) {
            throw new NullPointerException();
        }
        this.value = value;
        this.releaser = releaser;
        this.refCount = 1;
    }

    public synchronized T f() {
        return value;
    }

    public synchronized void b() {
        if (refCount <= 0 || value == null) {
            throw new IllegalStateException("reference already released");
        }
        refCount++;
    }

    public void d() {
        T released;
        synchronized (this) {
            if (refCount <= 0 || value == null) {
                throw new IllegalStateException("reference already released");
            }
            if (--refCount > 0) {
                return;
            }
            released = value;
            value = null;
        }
        releaser.release(released);
    }
}
