/* Stand-in for the Baidu ad SDK's download folder helper (com.baidu.nadcore.download.utils.DemoUtil): the folder the
 * ad downloads go to, the app's external downloads folder, else its own files folder. */
package com.baidu.nadcore.download.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class DemoUtil {
    private DemoUtil() {
    }

    public static File getParentFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(context.getFilesDir(), "downloads");
    }
}
