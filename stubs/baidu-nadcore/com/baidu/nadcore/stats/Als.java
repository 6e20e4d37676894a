/* Stand-in for the Baidu ad SDK's ad log service (com.baidu.nadcore.stats.Als): the ad log server is not here, so a
 * record is written to the log. */
package com.baidu.nadcore.stats;

import android.util.Log;

import com.baidu.nadcore.stats.request.ClogBuilder;

public final class Als {
    private Als() {
    }

    public static void send(ClogBuilder builder) {
        if (builder != null) {
            Log.i("Als", "ad log " + builder.fields());
        }
    }
}
