package http;

import java.util.Map;

/**
 * An answer of the server: the HTTP code, the raw body and the body as the request's response type.
 */
public class Response2<T> {
    public int code;
    public String url;
    public String message;
    public String rawBody;
    public T entity;
    public Map<String, String> headers;

    public Response2() {
    }

    public Response2(int code, String url, String rawBody, T entity) {
        this.code = code;
        this.url = url;
        this.rawBody = rawBody;
        this.entity = entity;
    }

    public int getCode() {
        return code;
    }

    public int getHttpCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public String getRawBody() {
        return rawBody;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public T getEntity() {
        return entity;
    }

    public T getData() {
        return entity;
    }

    public int code() {
        return code;
    }

    public T getBody() {
        return entity;
    }

    public T body() {
        return entity;
    }

    public T getResult() {
        return entity;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public boolean isSuccess() {
        return isSuccessful();
    }
}
