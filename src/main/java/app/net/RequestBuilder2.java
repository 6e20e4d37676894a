/*
 * Holds the configuration shared by every request builder in public fields and declares the
 * chainable setters that each subclass implements. build turns the collected settings into a
 * Request2, and the getters here are how the request reads them. The timeouts start at their
 * defaults, while headers, mediaType and paramType start null because they have no initializer.
 */
package app.net;

import com.baidu.duer.net.config.ParamType;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import app.converter.RequestConverter;
import app.request2.Request2;

public abstract class RequestBuilder2 {
    /**
     * 连接超时时间，默认10秒
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;

    /**
     * 读取超时时间，默认15秒
     */
    public static final int DEFAULT_READ_TIMEOUT = 15 * 1000;

    /**
     * 写超时时间，默认10秒
     */
    public static final int DEFAULT_WRITE_TIMEOUT = 10 * 1000;

    public Map<String, String> headers;
    public String url = null;
    public int retryCount = 0;
    public boolean cacheEnabled = false;
    public String tag = null;
    public RequestConverter converter = null;
    public MediaType mediaType;
    public int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    public int readTimeout = DEFAULT_READ_TIMEOUT;
    public int writeTimeout = DEFAULT_WRITE_TIMEOUT;
    public ParamType paramType;
    /**
     * No setter here writes followRedirects, so it stays false unless the field is assigned
     * directly.
     */
    public boolean followRedirects;
    public Map<String, String> params = null;
    public List<String> names = null;

    /**
     * 设置请求Url
     */
    public abstract RequestBuilder2 setUrl(String url);

    public abstract RequestBuilder2 setTag(String tag);

    public abstract RequestBuilder2 setReadTimeout(int readTimeout);

    public abstract RequestBuilder2 setHeaders(Map<String, String> headers);

    public abstract RequestBuilder2 setMediaType(MediaType mediaType);

    public abstract RequestBuilder2 setCacheEnabled(boolean enabled);

    public abstract RequestBuilder2 setParamType(ParamType paramType);

    public abstract RequestBuilder2 setConverter(RequestConverter converter);

    public abstract RequestBuilder2 setConnectTimeout(int timeout);

    public abstract RequestBuilder2 setWriteTimeout(int timeout);

    /**
     * 设置name列表
     */
    public RequestBuilder2 setNames(List<String> names) {
        // The base version stores nothing and returns null, so a chain that continues after
        // setNames works only on a subclass that overrides it.
        return null;
    }

    /**
     * 设置请求失败重试次数
     */
    public abstract RequestBuilder2 setRetryCount(int retryCount);

    /**
     * Each subclass picks the concrete Request2 type here.
     */
    public abstract Request2 build();

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public List<String> getNames() {
        return names;
    }

    /**
     * The subclasses override this getter, but their versions return the same params field.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * 得到请求参数转换
     */
    public RequestConverter getConverter() {
        return converter;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 得到请求失败重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 获得当前请求的Tag
     */
    public String getTag() {
        return tag;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public ParamType getParamType() {
        return paramType;
    }
}
