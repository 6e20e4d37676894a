/*
 * Both checks throw IllegalArgumentException with the given message, for a null value too, rather
 * than NullPointerException.
 */
package app.call2;

public class Preconditions2 {

    public static void throwIfTrue(boolean state, String error) {
        if (state) {
            throw new IllegalArgumentException(error);
        }
    }

    public static void requireNonNull (Object val, String error) {
        if (val == null) {
            throw new IllegalArgumentException(error);
        }
    }

}
