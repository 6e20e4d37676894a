/*
 * Receives unparsed messages as key and content strings, tagged with the sender's ip.
 */
package com.baidu.duer.superapp.dlp.client;

/**
 * 收到屏幕上传的消息回调
 */

public interface IOnOriginalReadListener {

    void onRead(String ip, String key, String content);
}
