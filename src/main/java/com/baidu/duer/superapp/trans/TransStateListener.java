package com.baidu.duer.superapp.trans;

/**
 * 通知翻译状态给外部
 */
public interface  TransStateListener {
    /**
     * 状态
     */
    void onStatus(int status);
}
