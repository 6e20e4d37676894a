/*
 * Callback that receives a ToClientOuter result once a network read completes.
 */
package com.baidu.duer.superapp.dlp.client;

import com.baidu.evnonex.libdlp.bean.ToClientOuter;

public interface IOnReadOuterListener {
    /**
     * 网络请求结果监听
     *
     * @param toClientOuter 回传
     */
    void onRead(ToClientOuter toClientOuter);
}
