/* Stand-in for ExoPlayer's assertions (minified gs0.a_2, not on the class path): g is the null check, which
 * answers its argument. */
package gs0;

public final class a_2 {
    private a_2() {
    }

    public static <T> T g(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
