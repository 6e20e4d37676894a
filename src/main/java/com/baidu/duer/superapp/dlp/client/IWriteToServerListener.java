package com.baidu.duer.superapp.dlp.client;

/**
 * 发送消息给服务端回调
 */
public interface IWriteToServerListener {

    /**
     * 写成功
     */
    void onSuccess();

    /**
     * 写失败
     *
     * @param code
     * @param msg
     */
    void onFail(String code, String msg);
}
