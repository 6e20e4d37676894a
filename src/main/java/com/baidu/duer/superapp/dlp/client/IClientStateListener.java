package com.baidu.duer.superapp.dlp.client;

/**
 * 连接状态变化
 */
public interface IClientStateListener {

    /**
     * Passed to onStateChange as the new state of the client given by ip and name.
     */
    enum ClientState {
        // 连接
        CONNECTED,

        // 断开
        DISCONNECTED
    }



    /**
     * 客户端连接状态变化回调
     *
     * @param ip    客户端ip
     * @param name  客户端名称
     * @param clientState  连接状态
     *
     */
    void onStateChange(String ip, String name, ClientState clientState);
}
