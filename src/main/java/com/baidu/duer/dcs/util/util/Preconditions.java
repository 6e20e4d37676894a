package com.baidu.duer.dcs.util.util;

/**
 * A collection of general purpose preconditions.
 */
public final class Preconditions {

    /**
     * Returns {@code true} if {@code obj} is {@code null}.
     */
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * Returns {@code true} if {@code obj} is not {@code null}.
     */
    public static boolean nonNull(Object obj) {
        return obj != null;
    }

    /**
     * Checks if the given argument is not null.
     *
     * @param obj Any non-null object.
     * @param <T> Generic parameter type.
     * @return The same object passed as an argument.
     * @throws NullPointerException If the object is null.
     */
    public static <T> T requireNonNull(T obj) {
        // Thrown with no message. Use the two-argument overload to say which value was null.
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * Checks if the given argument is not null.
     *
     * @param obj     Any non-null object.
     * @param message Error message.
     * @param <T>     Generic parameter type.
     * @return The same object passed as an argument.
     * @throws NullPointerException If the object is null.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Checks a group of arguments not null.
     *
     * @param objs A group of objects.
     * @throws NullPointerException If the object is null.
     */
    public static void requireNonNull(Object... objs) {
        // Stops at the first null and does not say which position it was in. Calling it with no
        // arguments passes.
        for (Object obj : objs) {
            requireNonNull(obj);
        }
    }

    public static String toString(Object o) {
        // Never returns null. A null argument gives the four-letter string "null".
        return String.valueOf(o);
    }
}
