/*
 * Holds the request settings that a builder has collected, plus the client-specific request object
 * built from them. The constructor copies every builder field, then calls the abstract
 * buildTargetRequest and stores its result as targetRequest. Subclasses read the builder and their
 * own fields there. Getters expose the copied values, and getTargetRequest returns the built
 * object for the caller to execute.
 */
package com.baidu.nadcore.net.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.util.Map;

public abstract class AbstractRequest<BUILDER extends AbstractRequestBuilder, TR> {
    /**
     * Default timeouts in milliseconds, equal to the 30000 literals the builder starts with.
     */
    public static final int CONN_TIMEOUT_MS = 30000;
    public static final int READ_TIMEOUT_MS = 30000;
    public static final int WRITE_TIMEOUT_MS = 30000;
    /**
     * Left non-final because subclass constructors assign it again once their own fields are set.
     */
    public TR targetRequest;
    public final BUILDER builder;
    public final String method;
    public final Map<String, String> headers;
    public final Map<String, String> body;
    public final URL url;
    public Object tag;
    public int connectionTimeout;
    public int readTimeout;
    public int writeTimeout;

    @NonNull
    public abstract TR buildTargetRequest();

    public int getConnectionTimeout() {
        return this.connectionTimeout;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public int getWriteTimeout() {
        return this.writeTimeout;
    }

    public URL url() {
        return this.url;
    }

    @Nullable
    public String header(String name) {
        return this.headers.get(name);
    }

    public Map<String, String> headers() {
        return this.headers;
    }

    public String method() {
        return this.method;
    }

    @Nullable
    public Object tag() {
        return this.tag;
    }

    public AbstractRequest(@NonNull BUILDER builder) {
        this.builder = builder;
        this.url = builder.url;
        this.method = builder.method;
        // The header and body maps are the builder's own instances, not copies, so later edits
        // through the builder show up in this request.
        this.headers = builder.headersBuilder;
        this.body = builder.bodyBuilder;
        this.tag = builder.tag;
        this.connectionTimeout = builder.connectionTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        // Runs after every field above has been assigned, so buildTargetRequest can read the
        // builder. Subclass fields are still unset at this point, which is why subclasses build
        // the target again in their constructors.
        this.targetRequest = buildTargetRequest();
    }

    public String toString() {
        return "Request{url=" + this.url + ", method='" + this.method + "', headers=" + this.headers + ", body=" + this.body + ", tag=" + this.tag + ", connectionTimeout=" + this.connectionTimeout + ", readTimeout=" + this.readTimeout + ", writeTimeout=" + this.writeTimeout + '}';
    }

    @Nullable
    public Map<String, String> body() {
        return this.body;
    }

    public TR getTargetRequest() {
        return this.targetRequest;
    }
}
