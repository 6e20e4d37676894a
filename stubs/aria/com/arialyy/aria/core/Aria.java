/* Stand-in for the Aria download library (com.arialyy.aria): Aria.download(owner) gives the owner's receiver;
 * Aria.init(context) sets up the one manager, Aria.get(context) hands it out (setting it up on first use). */
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;

public final class Aria {
    private static volatile AriaManager manager;

    private Aria() {
    }

    public static DownloadReceiver download(Object owner) {
        return new DownloadReceiver(owner);
    }

    public static synchronized AriaManager init(Context context) {
        if (manager == null) {
            manager = new AriaManager();
        }
        return manager;
    }

    public static AriaManager get(Context context) {
        return manager != null ? manager : init(context);
    }
}
