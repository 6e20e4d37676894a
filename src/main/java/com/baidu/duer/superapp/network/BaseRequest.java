package com.baidu.duer.superapp.network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * One request for NetworkHelper: the URL, its query, header and form parameters or JSON/multipart
 * body, the entity class the response body is parsed into and the callback told of the result.
 * Subclasses add their common headers in initHeader and their common query in getUrlParams.
 */
public class BaseRequest<T> {
    public Object mTag;
    public Map<String, String> mHeaders = new HashMap<>();
    private final Class<T> mClazz;
    private final ICallback<T> mCallback;
    private String mUrl;
    private final Map<String, String> mUrlParams = new HashMap<>();
    private final Map<String, String> mPostParams = new HashMap<>();
    private String mBodyJson;
    private MultipartBody mMultipartBody;
    private boolean mEnableCookies = true;
    private boolean mEnableAppIdCookie;

    public BaseRequest(Class<T> clazz, String url, ICallback<T> callback) {
        mClazz = clazz;
        mUrl = url;
        mCallback = callback;
        initHeader();
    }

    /** Puts the headers every request of this kind carries into mHeaders. */
    protected void initHeader() {
    }

    public Class<T> getClazz() {
        return mClazz;
    }

    public ICallback<T> getCallback() {
        return mCallback;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, String> getUrlParams() {
        return mUrlParams;
    }

    public void putUrlParams(String key, String value) {
        mUrlParams.put(key, value);
    }

    public Map<String, String> getPostParams() {
        return mPostParams;
    }

    public void putPostParams(String key, String value) {
        mPostParams.put(key, value);
    }

    public String getBodyJson() {
        return mBodyJson;
    }

    public void setBodyJson(String bodyJson) {
        mBodyJson = bodyJson;
    }

    public MultipartBody getMultipartBody() {
        return mMultipartBody;
    }

    public void setMultipartBody(MultipartBody multipartBody) {
        mMultipartBody = multipartBody;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public boolean isEnableCookies() {
        return mEnableCookies;
    }

    public void setEnableCookies(boolean enableCookies) {
        mEnableCookies = enableCookies;
    }

    public boolean isEnableApppIdCookie() {
        return mEnableAppIdCookie;
    }

    public void setEnableAppIdCookie(boolean enableAppIdCookie) {
        mEnableAppIdCookie = enableAppIdCookie;
    }

    @Override
    public String toString() {
        return "BaseRequest{url=" + mUrl + ", urlParams=" + mUrlParams + ", postParams=" + mPostParams + "}";
    }
}
