package commonutils;

/** Number strings to ints. */
public final class StringArrayUtils {
    private StringArrayUtils() {
    }

    /** Each trimmed string as an int; a string that is no number gives -1 in its place. */
    public static int[] toIntArray(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            try {
                result[i] = Integer.parseInt(values[i].trim());
            } catch (NumberFormatException e) {
                result[i] = -1;
            }
        }
        return result;
    }
}
