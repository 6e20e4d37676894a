/* Stand-in for the Aria download library (com.arialyy.aria): a download to be created. */
package com.arialyy.aria.core.download.target;

import com.arialyy.aria.core.download.Downloads;

public class HttpBuilderTarget {
    private final String url;
    private String filePath;

    public HttpBuilderTarget(String url) {
        this.url = url;
    }

    public HttpBuilderTarget setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** The library asks for storage permission first unless told not to; this one never asks. */
    public HttpBuilderTarget ignoreCheckPermissions() {
        return this;
    }

    /** Starts the download; returns its task id, or -1 without a file path. */
    public long create() {
        if (url == null || filePath == null) {
            return -1;
        }
        return Downloads.create(url, filePath);
    }
}
