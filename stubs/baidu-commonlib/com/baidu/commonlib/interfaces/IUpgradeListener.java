/* Stand-in for OTA SDK commonlib (com.baidu.commonlib.interfaces): only the members the project calls or implements. */
package com.baidu.commonlib.interfaces;

public interface IUpgradeListener {
    void onProgress(String packageName, String stage, int progress);

    void onWriteDone(String packageName);

    void onSuccess(String packageName);

    void onFailed(String packageName, int errorCode, String errorMsg);
}
