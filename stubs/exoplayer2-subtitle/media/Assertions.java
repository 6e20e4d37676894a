/* Stand-in for ExoPlayer's argument checks, renamed media.Assertions (package absent from the first commit). */
package media;

public final class Assertions {
    private Assertions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
