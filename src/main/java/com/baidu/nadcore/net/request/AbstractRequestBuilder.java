/*
 * Fluent base builder that collects the URL, headers, tag and timeouts for an AbstractRequest.
 * Every setter returns self(), so chained calls keep the concrete builder type. It starts as GET
 * with an empty header map, no body map and 30000 ms timeouts. Concrete builders create the
 * request in build(), and that request's constructor reads these public fields.
 */
package com.baidu.nadcore.net.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.safe.CollectionUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BUILDER is the concrete builder type, TB the client builder that fillTargetBuilder fills, and TR
 * the finished client request.
 */
public abstract class AbstractRequestBuilder<BUILDER extends AbstractRequestBuilder, TB, TR> {
    /**
     * Stays null until a url(...) call succeeds.
     */
    @Nullable
    public URL url;
    public String method = "GET";
    public Map<String, String> headersBuilder = new HashMap();
    public Map<String, String> bodyBuilder = null;
    public Object tag = null;
    public int connectionTimeout = 30000;
    public int readTimeout = 30000;
    public int writeTimeout = 30000;

    /**
     * Concrete builders return this here so that fluent calls keep their subclass type.
     */
    public abstract BUILDER self();

    @NonNull
    public abstract TB fillTargetBuilder();

    public BUILDER url(URL url) {
        this.url = url;
        return self();
    }

    public BUILDER connectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return self();
    }

    public BUILDER readTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return self();
    }

    public BUILDER writeTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return self();
    }

    /**
     * The header map holds one value per key, so this replaces any earlier value, just as
     * setHeader does.
     */
    public BUILDER addHeader(String k, String v) {
        this.headersBuilder.put(k, v);
        return self();
    }

    public BUILDER userAgent(String userAgent) {
        // A null or empty agent is ignored, which leaves any User-Agent header set earlier in
        // place.
        if (!TextUtils.isEmpty(userAgent)) {
            this.headersBuilder.put("User-Agent", userAgent);
        }
        return self();
    }

    public BUILDER url(String url) {
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return self();
    }

    public BUILDER removeHeader(String key) {
        this.headersBuilder.remove(key);
        return self();
    }

    public BUILDER removeHeaders(List<String> keys) {
        // Removal is skipped for a null or empty list, and keys that are absent are ignored.
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                this.headersBuilder.remove(key);
            }
        }
        return self();
    }

    public BUILDER setHeader(String key, String value) {
        this.headersBuilder.put(key, value);
        return self();
    }

    public BUILDER addHeaders(Map<String, String> headers) {
        // Merged entries overwrite existing keys; a map that CollectionUtils reports as null or
        // empty changes nothing.
        if (!CollectionUtils.isNullOrEmpty(headers)) {
            this.headersBuilder.putAll(headers);
        }
        return self();
    }

    public BUILDER tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public abstract AbstractRequest<BUILDER, TR> build();
}
