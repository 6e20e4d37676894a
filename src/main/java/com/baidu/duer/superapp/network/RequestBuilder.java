/*
 * Turns a BaseRequest into an OkHttp Request. It copies the tag so requests can be cancelled
 * together, appends the URL parameters and adds every header, then sets the body for the chosen
 * Method.
 */
package com.baidu.duer.superapp.network;

import android.text.TextUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {
    public Request buildRequest(int method, BaseRequest baseRequest) {
        //默认请求
        Request.Builder builder = new Request.Builder();
        //设置tag，可通过tag进行批量请求cancel
        builder.tag(baseRequest.mTag);
        //设置UrlParams
        Map<String, String> urlParams = baseRequest.getUrlParams();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseRequest.getUrl());
        // Parameters are joined unencoded after '?', or after '&' if the URL already has a query.
        // For example, /a?x=1 with {b=2} becomes /a?x=1&b=2&, and the trailing '&' is then
        // deleted. Parameter order follows the map's iteration order.
        if (urlParams != null && urlParams.size() > 0) {
            if (!baseRequest.getUrl().contains("?")) {
                urlBuilder.append("?");
            } else {
                urlBuilder.append("&");
            }
            for (String key : urlParams.keySet()) {
                urlBuilder.append(key).append("=").append(urlParams.get(key)).append("&");
            }
            urlBuilder.deleteCharAt(urlBuilder.lastIndexOf("&"));
        }
        builder.url(urlBuilder.toString());
        //设置Headers
        Map<String, String> headers = baseRequest.getHeaders();
        // getHeaders must not return null, since it is iterated without a check.
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }
        //设置请求方式
        switch (method) {
            case Method.GET: {
                builder.get();
                break;
            }
            case Method.POST: {
                // For POST the first match wins: a JSON string, then a multipart body, otherwise a
                // form built from postParams, which is empty when there are none.
                if (!TextUtils.isEmpty(baseRequest.getBodyJson())) {
                    builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), baseRequest.getBodyJson()));
                } else if (baseRequest.getMultipartBody() != null) {
                    builder.post(baseRequest.getMultipartBody());
                } else {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    Map<String, String> postParams = baseRequest.getPostParams();
                    if (postParams != null && postParams.size() > 0) {
                        for (String key : postParams.keySet()) {
                            formBuilder.add(key, postParams.get(key));
                        }
                    }
                    builder.post(formBuilder.build());
                }
                break;
            }
            // Any other method code leaves OkHttp's default GET in place.
            default:
                break;
        }
        return builder.build();
    }
}
