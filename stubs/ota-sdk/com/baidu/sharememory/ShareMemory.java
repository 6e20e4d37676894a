/* Stand-in for the OTA SDK's shared-memory store (com.baidu.sharememory): maps on SharedPreferences, queues on files. */
package com.baidu.sharememory;

import android.content.Context;

import java.io.File;

public class ShareMemory {
    /** name and tag make the store's file name; the last argument (cross-process) is not needed here. */
    public static ShareMap create(Context context, String name, String tag, boolean multiProcess) {
        return new ShareMap(context.getSharedPreferences("share_" + name + "_" + tag, Context.MODE_PRIVATE));
    }

    public static ShareQueue openQueue(Context context, String name, String tag, boolean multiProcess) {
        return new ShareQueue(new File(context.getFilesDir(), "share_" + name + "_" + tag + ".queue"));
    }
}
