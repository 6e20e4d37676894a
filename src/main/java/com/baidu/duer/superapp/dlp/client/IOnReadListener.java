package com.baidu.duer.superapp.dlp.client;

import com.baidu.duer.superapp.dlp.model.DlpMessageModel;

/**
 * 收到DlpMessageModel的消息回调
 */

public interface IOnReadListener {

    /**
     * DlpMessageModel回调
     *
     * @param messageModel
     */
    void onRead(DlpMessageModel messageModel);

}
