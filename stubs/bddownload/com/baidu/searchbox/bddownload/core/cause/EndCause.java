/* Stand-in for the download SDK's end cause com.baidu.searchbox.bddownload.core.cause.EndCause (not in the first
 * commit): why a download task stopped. */
package com.baidu.searchbox.bddownload.core.cause;

public enum EndCause {
    COMPLETED,
    ERROR,
    CANCELED,
    FILE_BUSY,
    SAME_TASK_BUSY,
    PRE_ALLOCATE_FAILED
}
