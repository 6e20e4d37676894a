/* Stand-in for the Hardcoder performance SDK helper hardcoder.HardcoderHelper (a phone vendor's CPU boost service;
 * package absent from the first commit): this host has no such service, so it is never enabled and a start gives
 * mode 0 (no boost). */
package hardcoder;

public final class HardcoderHelper {
    private HardcoderHelper() {
    }

    public static boolean isEnabled() {
        return false;
    }

    /** Asks for a boost; the mode to stop it with, 0 when none started. */
    public static int start() {
        return 0;
    }

    public static void stop(int mode) {
    }
}
