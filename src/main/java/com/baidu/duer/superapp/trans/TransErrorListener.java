package com.baidu.duer.superapp.trans;

/**
 * 翻译错误监听
 */
public interface TransErrorListener {
    /**
     * 错误码
     */
    void onError(int errorCode);
}
