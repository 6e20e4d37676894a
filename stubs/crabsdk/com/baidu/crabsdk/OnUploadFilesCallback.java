/* Stand-in for Baidu's crash-report SDK (com.baidu.crabsdk): the outcome of a log upload. */
package com.baidu.crabsdk;

public interface OnUploadFilesCallback {
    void onSuccess();

    void onFailed(String message);
}
