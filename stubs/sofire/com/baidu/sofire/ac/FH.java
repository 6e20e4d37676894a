/* Stand-in for the Baidu sofire security SDK: the security token; none is issued here. */
package com.baidu.sofire.ac;

import android.content.Context;

public final class FH {
    private FH() {
    }

    public static void init(Context context, String appKey, String secretKey, int[] serviceIds) {
    }

    public static String gz(Context context) {
        return "";
    }
}
