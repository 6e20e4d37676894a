/* Stand-in for the Baidu ad SDK's download states (com.baidu.nadcore.download.consts.AdDownloadStatus). */
package com.baidu.nadcore.download.consts;

public enum AdDownloadStatus {
    NONE, DOWNLOADING, PAUSE, COMPLETED, FAILED
}
