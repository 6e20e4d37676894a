/* Stand-in for OTA SDK commonlib (com.baidu.commonlib.interfaces): only the members the project calls or implements. */
package com.baidu.commonlib.interfaces;

public interface ICheckUpdateListenerEx extends ICheckUpdateListener {
    /** The check of one product's package: its task list JSON and whether its files are already downloaded. */
    void onSuccess(String pid, String response, boolean isExist);

    void onFail(String pid, int errorCode, String errorMsg);
}
