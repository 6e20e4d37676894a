/* Stand-in for the client-update SDK (com.baidu.clientupdate): no update server here; a check answers "no new version" unless a result was set with setCheckResult. */
package com.baidu.clientupdate.download;

public enum DownloadState {
    UNKNOWN, WAITING, DOWNLOADING, PAUSE, FAILED, CANCEL, FINISH
}
