/* Stand-in for OTA SDK commonlib (com.baidu.commonlib.interfaces): only the members the project calls or implements. */
package com.baidu.commonlib.interfaces;

public interface IDownloadListenerEx extends IDownloadListener {
    /** A download of the package filter was replaced by a newer one. */
    void onReplaced(String packageFilter);
}
