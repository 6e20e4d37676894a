/*
 * A callback pair for a post's outcome, where a failure reports a result code and a Throwable.
 */
package com.baidu.duer.superapp.service.map;

public interface IPostAddressListener {

    void onSuccess();

    void onFail(int resultCode, Throwable throwable);
}
