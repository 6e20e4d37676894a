package stat;

import hardcoder.HardcoderHelper;

/**
 * Statistics switch: page load times are reported where the Hardcoder boost service runs, in its boosted variant when a
 * boost is on.
 */
public final class StatConfig {
    private StatConfig() {
    }

    public static boolean isTimingEnabled() {
        return HardcoderHelper.isEnabled();
    }

    public static boolean isVariantOne() {
        // the boosted variant needs a running boost, which HardcoderHelper never starts here
        return false;
    }
}
