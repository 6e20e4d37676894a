/*
 * Holds up to three soft references. setAll points all three at the same object, and clearAll
 * clears each one that is set and nulls the field. getFirst is the only reader, and it reads only
 * the first reference.
 */
package app.cache.ref;

import java.lang.ref.SoftReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SoftReferenceTriple<T> {

    public SoftReference<T> firstRef = null;
    public SoftReference<T> secondRef = null;
    public SoftReference<T> thirdRef = null;

    public void clearAll() {
        if (firstRef != null) {
            firstRef.clear();
            firstRef = null;
        }
        if (secondRef != null) {
            secondRef.clear();
            secondRef = null;
        }
        if (thirdRef != null) {
            thirdRef.clear();
            thirdRef = null;
        }
    }

    public void setAll(@Nonnull final T data) {
        firstRef = new SoftReference<>(data);
        secondRef = new SoftReference<>(data);
        thirdRef = new SoftReference<>(data);
    }


    @Nullable
    public T getFirst() {
        // Returns null before setAll, after clearAll, and also once the garbage collector has
        // cleared the referent.
        return firstRef == null ? null : firstRef.get();
    }
}
