/*
 * Posts a JSON body to the app gateway path and hands the typed ProductResult reply to
 * ProductInfoCallback.
 */
package com.baidu.duer.superapp.device.runtime

import app.request.JsonRequest
import com.baidu.duer.superapp.core.device.bean.ProductResult

class ProductInfoRequest(clazz: Class<ProductResult>?, callback: ProductInfoCallback?) : JsonRequest<com.baidu.duer.superapp.core.device.bean.ProductResult>(clazz, "/appserver/gateway/app/v1", callback)
