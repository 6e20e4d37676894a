package com.baidu.duer.superapp.dlp.client;

/**
 * Reports a write's return code with the payload as a JSON string.
 */
public interface IOnWriteRawListener {
    /**
     * 网络写数据监听
     *
     * @param code 返回码
     */
    void onWrite(int code, String json);
}
