/* Stand-in for the repackaged ExoPlayer's argument check (minified iu0, renamed Assertions; not served). */
package iu0;

public final class Assertions {
    private Assertions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
