package com.baidu.duer.superapp.dlp.client;

/**
 * 与dlp-server连接状态的回调
 */

public interface IServerStatusListener {
    /**
     * Only two states exist; there is no connecting or unknown value.
     */
    enum ServerStatus {
        ONLINE,
        OFFLINE
    }

    /**
     * 获取dlp-server的状态
     *
     * @param status .
     */
    void onServerStatus(ServerStatus status);

    /**
     * 网络请求失败时调用
     *
     * @param msg .
     */
    void onFail(String msg);
}
