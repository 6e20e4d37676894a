package com.baidu.duer.dma.data;

import com.baidu.duer.dma.data.payload.BasePayload;

/**
 * 内部指令请求返回的回调
 */
public interface IDmaRequestCmdCallback {

    /**
     * 回调方法
     *
     * @param basePayload 返回结果
     */
    public void callback(BasePayload basePayload);
}
