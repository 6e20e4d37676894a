/* Stand-in for the Baidu sofire security SDK: the security token; none is issued here. */
package com.baidu.sofire.ac;

import android.content.Context;

public final class FH {
    private FH() {
    }

    public static String gz(Context context) {
        return "";
    }
}
