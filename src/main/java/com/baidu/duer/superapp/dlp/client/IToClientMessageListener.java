/*
 * A single method receiving a ToClient bean; implementations decide how to handle each message.
 */
package com.baidu.duer.superapp.dlp.client;

import com.baidu.evnonex.libdlp.bean.ToClient;

/**
 * 监听dlp-sdk收到的ToClient消息
 */

public interface IToClientMessageListener {
    void onToClientMessage(ToClient message);
}
