package com.baidu.duer.dma.net;

import com.baidu.duer.dma.authentication.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * One request for NetworkHelper: URL, query and form parameters, headers, an optional JSON body,
 * and the callback that gets the reply parsed as mClass.
 */
public class BaseRequest<T> {
    public Object mTag;
    public Class<T> mClass;
    public ICallback<T> mCallback;
    private String mUrl;
    private boolean mEnableCookies = true;
    private String mBodyJson;
    private final Map<String, String> mUrlParams = new HashMap<>();
    private final Map<String, String> mPostParams = new HashMap<>();
    private final Map<String, String> mHeaders = new HashMap<>();

    public BaseRequest(Class<T> clazz, String url, ICallback iCallback) {
        this.mClass = clazz;
        this.mUrl = url;
        this.mCallback = iCallback;
        this.mTag = this;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isEnableCookies() {
        return mEnableCookies;
    }

    public void setEnableCookies(boolean enableCookies) {
        mEnableCookies = enableCookies;
    }

    public Map<String, String> getUrlParams() {
        return mUrlParams;
    }

    public Map<String, String> getPostParams() {
        return mPostParams;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getBodyJson() {
        return mBodyJson;
    }

    public void setBodyJson(String bodyJson) {
        mBodyJson = bodyJson;
    }
}
