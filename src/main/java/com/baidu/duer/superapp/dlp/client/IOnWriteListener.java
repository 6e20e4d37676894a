/*
 * Callback receiving a network write's return code together with a ToServerOuter.
 */
package com.baidu.duer.superapp.dlp.client;

import com.baidu.evnonex.libdlp.bean.ToServerOuter;

public interface IOnWriteListener {
    /**
     * 网络写数据监听
     *
     * @param code 返回码
     */
    void onWrite(int code, ToServerOuter toServerOuter);
}
