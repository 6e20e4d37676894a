/* Stand-in for the Baidu sailor browser's kernel helper (com.baidu.browser.sailor.util.BdZeusUtil): whether the T7
 * (Zeus) web kernel is loaded; it is not in this build, the pages run on the system WebView. */
package com.baidu.browser.sailor.util;

public final class BdZeusUtil {
    private BdZeusUtil() {
    }

    public static boolean isWebkitLoaded() {
        return false;
    }
}
