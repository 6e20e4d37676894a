/*
 * Single-method callback that receives a value to free; CloseableReference.CLOSER is one
 * implementation.
 */
package app.cache.ref;

public interface Releaser<T> {
    void release(T paramT);
}
