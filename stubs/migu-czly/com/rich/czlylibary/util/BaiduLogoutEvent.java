/* Stand-in for the Migu music SDK's argument checks (com.rich.czlylibary.util, minified here as BaiduLogoutEvent). */
package com.rich.czlylibary.util;

public final class BaiduLogoutEvent {
    private BaiduLogoutEvent() {
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " == null");
        }
        return value;
    }

    /** A page index or size starts at 1. */
    public static void checkPageValue(int value) {
        if (value < 1) {
            throw new IllegalArgumentException("page value must be >= 1: " + value);
        }
    }

    /** A range runs from start to end, start at least 1 and not after end. */
    public static void checkRange(int start, int end) {
        if (start < 1 || end < start) {
            throw new IllegalArgumentException("bad range: " + start + ".." + end);
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
