/* Stand-in for the Aria download library (com.arialyy.aria): the manager Aria.init/Aria.get hand out, holding the
 * download settings. */
package com.arialyy.aria.core;

import com.arialyy.aria.core.config.DownloadConfig;

public class AriaManager {
    private final DownloadConfig downloadConfig = new DownloadConfig();

    AriaManager() {
    }

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }
}
