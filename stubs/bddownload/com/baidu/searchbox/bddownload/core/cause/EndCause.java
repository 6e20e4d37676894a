/* Stand-in for the bddownload library's end causes (com.baidu.searchbox.bddownload, an OkDownload fork, not served):
 * why a download task ended. */
package com.baidu.searchbox.bddownload.core.cause;

public enum EndCause {
    COMPLETED, ERROR, CANCELED
}
