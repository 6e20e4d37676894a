package app.cache;

/**
 * Argument checks for the image cache and decode options.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * Throws IllegalArgumentException when the expression is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
