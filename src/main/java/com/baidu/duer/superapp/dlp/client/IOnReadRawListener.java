package com.baidu.duer.superapp.dlp.client;

/**
 * Receives a read result as a raw JSON string, unparsed.
 */
public interface IOnReadRawListener {
    /**
     * 网络请求结果监听
     *
     * @param json 回传
     */
    void onRead(String json);
}
