/* Stand-in for the QQ open SDK (com.tencent.tauth, not served): the QQ answer listener. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
