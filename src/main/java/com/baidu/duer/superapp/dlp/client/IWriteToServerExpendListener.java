/*
 * A ResultCallback2 that also holds a response string, which the caller stores with setResponse
 * and which stays null until then. Subclasses decide expiry through isValidTime and clear.
 */
package com.baidu.duer.superapp.dlp.client;

import app.socket.client.ResultCallback2;

/**
 * 发送信息给服务端回调,自带返回数据和过期时间判断，供发给大屏使用
 */
public abstract class IWriteToServerExpendListener implements ResultCallback2 {

    public String response;

    /**
     * 获取返回的数据,onSuccess回调存进返回数据
     *
     * @return
     */
    public String getResponse() {
        return response;
    }

    /**
     * 收到返回数据，需手动设置一下
     *
     * @param response
     */
    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * 判断是否超过过期时间
     *
     * @return true 未超时
     */
    public abstract boolean isValidTime();

    /**
     * 清理过期数据
     */
    public abstract void clear();
}
