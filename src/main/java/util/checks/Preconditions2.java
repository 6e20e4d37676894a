/*
 * Static assertion helpers that fail with AssertionError rather than a runtime exception, next to
 * no-op and unchecked counterparts.
 */
package util.checks;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class Preconditions2 {

    /**
     * Checks the index range before reading, then requires a non-null element; an index of -1 or
     * size() fails before List.get is reached.
     */
    public static <T> T checkedListGet(List<T> list, int index) {
        checkState(index >= 0 && index < list.size());
        return checkNotNull(list.get(index));
    }

    /**
     * Requires the key to be present and its value non-null, so a key mapped to null also fails.
     */
    public static <K, V> V checkedMapGet(Map<K, V> map, K key) {
        checkState(map.containsKey(key));
        return checkNotNull(map.get(key));
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new AssertionError();
        }
    }

    public static void checkStateMessage(boolean expression, String errorMessage) {
        if (!expression) {
            throw new AssertionError(errorMessage);
        }
    }

    public static <T> T checkNotNull(@Nullable T reference) {
        if (reference == null) {
            throw new AssertionError();
        }
        return reference;
    }

    public static <T> T checkNotNullMessage(@Nullable T reference, String errorMessage) {
        if (reference == null) {
            throw new AssertionError(errorMessage);
        }
        return reference;
    }

    /**
     * These throw the error themselves, so their declared return value is never produced.
     */
    public static AssertionError newAssertionError() {
        throw new AssertionError();
    }

    public static AssertionError newAssertionErrorCause(Exception e) {
        throw new AssertionError(e);
    }

    public static AssertionError newAssertionErrorMessage(String message) {
        throw new AssertionError(message);
    }

    /**
     * No-op: a false expression is not reported.
     */
    public static void assumeState(boolean expression) {
    }

    public static void assumeStateMessage(boolean expression, String errorMessage) {
    }

    public static <T> T allowNull(@Nullable T reference) {
        return reference;
    }

    public static <T> T allowNullMessage(@Nullable T reference, String message) {
        return reference;
    }


    /**
     * Unchecked: a bad index is reported only by List.get itself.
     */
    public static <T> T getAt(List<T> list, int index) {
        return list.get(index);
    }

    /**
     * Returns null for a missing key, with no check.
     */
    public static <K, V> V getFrom(Map<K, V> map, K key) {
        return map.get(key);
    }


}
