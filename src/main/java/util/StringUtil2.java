package util;

/**
 * String checks.
 */
public class StringUtil2 {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
