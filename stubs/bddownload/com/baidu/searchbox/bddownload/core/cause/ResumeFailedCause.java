/* Stand-in for the download SDK's resume failure cause com.baidu.searchbox.bddownload.core.cause.ResumeFailedCause
 * (not in the first commit): why a task could not go on from its breakpoint and starts again. */
package com.baidu.searchbox.bddownload.core.cause;

public enum ResumeFailedCause {
    INFO_DIRTY,
    FILE_NOT_EXIST,
    OUTPUT_STREAM_NOT_SUPPORT,
    RESPONSE_ETAG_CHANGED,
    RESPONSE_PRECONDITION_FAILED,
    CONTENT_LENGTH_CHANGED
}
