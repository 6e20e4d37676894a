/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk;

public interface OnUploadFilesCallback {
    void onSuccess();

    void onFailed(String message);
}
