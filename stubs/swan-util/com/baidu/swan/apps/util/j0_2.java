/* Stand-in for the Baidu swan mini-program host's minified size helper j0_2: g(value) turns a size the mini-program
 * gives (in dp) into pixels, as DisplayUtils.dp2px does (taken from its use: the bounds of a native view). */
package com.baidu.swan.apps.util;

public final class j0_2 {

    private j0_2() {
    }

    public static int g(int dp) {
        return DisplayUtils.dp2px(dp);
    }
}
