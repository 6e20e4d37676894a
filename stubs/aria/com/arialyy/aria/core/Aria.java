/* Stand-in for the Aria download library (com.arialyy.aria): Aria.download(owner) gives the owner's receiver. */
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public final class Aria {
    private Aria() {
    }

    public static DownloadReceiver download(Object owner) {
        return new DownloadReceiver(owner);
    }
}
