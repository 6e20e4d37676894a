package com.baidu.duer.superapp.trans;

/**
 * 翻译结果的监听
 */
public interface TransResultListener {
    /**
     * 翻译结果代理方法，及时回调外部
     */
    void onResult(String resultType);
}
