/*
 * Receives checkUpdate results: the filled product info on success, or an error code.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

import com.baidu.duer.superapp.core.device.bean.ProductResult;

public interface OtaCallback {
    void onSuccess(ProductResult.ProductInfo info);

    void onFail(int code);
}
