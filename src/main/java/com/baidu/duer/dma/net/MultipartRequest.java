/*
 * Holds a multipart body next to the inherited URL, callback and result class. NetworkHelper posts
 * this body only when the request has no JSON body.
 */
package com.baidu.duer.dma.net;

import com.baidu.duer.dma.authentication.interfaces.ICallback;

import okhttp3.MultipartBody;

public class MultipartRequest<T> extends BaseRequest<T> {
    public MultipartBody multipartBody;

    public MultipartRequest(Class<T> clazz, String url, ICallback iCallback) {
        super(clazz, url, iCallback);
    }


    public MultipartBody getMultipartBody() {
        return multipartBody;
    }

    public void setMultipartBody(MultipartBody multipartBody) {
        this.multipartBody = multipartBody;
    }

}
