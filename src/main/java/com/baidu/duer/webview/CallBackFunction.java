/*
 * Receives the reply data of a bridge call as an untyped object.
 */
package com.baidu.duer.webview;

public interface CallBackFunction {

    void onCallBack(Object data);

}
