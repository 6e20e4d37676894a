/*
 * Callback contract with a single no-argument method that signals success.
 */
package com.baidu.duer.superapp.trans;

/**
 * 触发成功通知给listener
 */
public interface SucceedListener {
    void onSucceed();
}
