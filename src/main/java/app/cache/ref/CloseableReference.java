/*
 * Shares one value among several owners. Each owner holds its own CloseableReference, and all of
 * them point at one SharedReference. Handles come from of or ofCloseable, which pair a raw value
 * with a Releaser, or from clone, which builds a new handle over the same SharedReference and
 * calls b() on it. close sets the handle's isClosed flag under the handle's own lock and then
 * calls d() on the SharedReference, at most once per handle. get, clone and getValueHashCode check
 * that flag before touching the value.
 */
package app.cache.ref;

import com.facebook.common.internal.VisibleForTesting;
import com.facebook.common.references.SharedReference;
import com.facebook.infer.annotation.PropagatesNullable;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import common.Checks;
import common.CloseUtils;

import logging.Logger2;

public final class CloseableReference<T> implements Cloneable, Closeable {

    /**
     * Used as the log tag for the warning that finalize writes.
     */
    public static Class<CloseableReference> TAG = CloseableReference.class;

    /**
     * Releaser used by ofCloseable; it calls CloseUtils.close with true and discards any
     * IOException, so releasing a Closeable does not pass that checked exception to the caller.
     */
    public static final Releaser<Closeable> CLOSER =
            new Releaser<Closeable>() {
                @Override
                public void release(Closeable value) {
                    try {
                        CloseUtils.close(value, true);
                    } catch (IOException ignored) {
                    }
                }
            };
    /**
     * Read and written only while holding this handle's monitor; close is the only place in this
     * class that changes it, and it only ever sets it to true.
     */
    @GuardedBy("this")
    public boolean isClosed = false;
    /**
     * Handles produced by clone share this same SharedReference object with the handle they were
     * cloned from.
     */
    public final SharedReference<T> sharedReference;

    /**
     * Constructor that clone uses: Checks.checkNotNull rejects a null reference, then b() is
     * called once for the new handle, while that handle's close calls d() once.
     */
    public CloseableReference(SharedReference<T> sharedReference) {
        this.sharedReference = Checks.checkNotNull(sharedReference);
        sharedReference.b();
    }

    /**
     * Wraps the raw value and releaser in a brand-new SharedReference without calling b(); of and
     * ofCloseable build their handles this way.
     */
    public CloseableReference(T t, Releaser<T> releaser) {
        this.sharedReference = new SharedReference<>(t, releaser);
    }

    @Nullable
    public static <T> CloseableReference<T> cloneOrNull(@Nullable CloseableReference<T> closeableReference) {
        return (closeableReference != null) ? closeableReference.cloneIfOpen() : null;
    }

    /**
     * Keeps the size and order of the input: each element is replaced by cloneOrNull of that
     * element, so null or closed entries come back as null entries instead of being dropped; a
     * null collection returns null.
     */
    public static <T> List<CloseableReference<T>> cloneAll(
            @PropagatesNullable Collection<CloseableReference<T>> closeableReferences) {
        if (closeableReferences == null) {
            return null;
        }
        List<CloseableReference<T>> clonedCloseableReferences =
                new ArrayList<CloseableReference<T>>(closeableReferences.size());
        for (CloseableReference<T> closeableReference : closeableReferences) {
            clonedCloseableReferences.add(cloneOrNull(closeableReference));
        }
        return clonedCloseableReferences;
    }


    /**
     * Null-tolerant close; calling it again on the same handle does nothing, because close returns
     * early once isClosed is set.
     */
    public static void closeSafely(@Nullable CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }

    /**
     * A null iterable does nothing, and null elements are skipped by closeSafely.
     */
    public static void closeAll(@Nullable Iterable<? extends CloseableReference<?>> refs) {
        if (refs == null) {
            return;
        }
        for (CloseableReference<?> ref : refs) {
            closeSafely(ref);
        }
    }

    /**
     * Checks.checkState fails once this handle is closed. Holding the lock stops close from
     * flipping the flag between that check and the creation of the copy.
     */
    @Override
    public synchronized CloseableReference<T> clone() {
        Checks.checkState(isOpen());
        return new CloseableReference<T>(sharedReference);
    }

    @Nullable
    public synchronized CloseableReference<T> cloneIfOpen() {
        if (isOpen()) {
            return clone();
        }
        return null;
    }

    @Override
    public void close() {
        // Only the flag change is locked, and d() runs outside the lock; the early return means
        // that a second close, including the one made from finalize, skips d().
        synchronized (this) {
            if (isClosed) {
                return;
            }
            isClosed = true;
        }
        sharedReference.d();
    }

    public synchronized boolean isOpen() {
        return !isClosed;
    }

    /**
     * False for a null handle and for a closed one.
     */
    public static boolean isValid(@Nullable CloseableReference<?> ref) {
        return ref != null && ref.isOpen();
    }

    /**
     * Fails through checkState after close; while open, it returns whatever f() gives for the
     * shared reference.
     */
    public synchronized T get() {
        Checks.checkState(!isClosed);
        return sharedReference.f();
    }

    @VisibleForTesting
    public synchronized SharedReference<T> getSharedReference() {
        return sharedReference;
    }

    /**
     * Identity hash of the object returned by f() while the handle is open, and 0 once it is
     * closed.
     */
    public int getValueHashCode() {
        return isOpen() ? System.identityHashCode(sharedReference.f()) : 0;
    }

    /**
     * A null value yields null, and no SharedReference is created in that case.
     */
    public static <T> CloseableReference<T> of(@PropagatesNullable T t, Releaser<T> releaser) {
        if (t == null) {
            return null;
        }
        return new CloseableReference<>(t, releaser);
    }

    /**
     * Uses the shared CLOSER, cast to Releaser<T>; the bound T extends Closeable is what lets
     * CLOSER receive the value.
     */
    public static <T extends Closeable> CloseableReference<T> ofCloseable(@PropagatesNullable T t) {
        if (t == null) {
            return null;
        }
        return new CloseableReference<T>(t, (Releaser<T>) CLOSER);
    }


    /**
     * If the handle was never closed, logs the identity hashes of this handle and its
     * SharedReference along with the class name of f()'s result, then closes the handle;
     * super.finalize runs in every case through the finally block.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            synchronized (this) {
                if (!isClosed) {
                } else {
                    return;
                }
            }
            Logger2.warn(TAG, "Finalized without closing: %x %x (type = %s)", System.identityHashCode(this), System.identityHashCode(this.sharedReference), this.sharedReference.f().getClass().getName());
            close();
        } finally {
            super.finalize();
        }
    }
}
