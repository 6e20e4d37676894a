package util;

import java.util.Locale;

/**
 * A byte count as people read it: "512 B", "1.5 kB" (SI, powers of 1000) or "1.5 KiB" (powers of 1024).
 */
public final class ByteFormatter {
    private ByteFormatter() {
    }

    public static String format(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
