package http;

/**
 * Result of a request to the app server's gateway (built by gateway.GatewayHttpHelper): the answer read as the type
 * the request was built with, or the failure's code (the gateway's status, else the HTTP code, or -1) and message.
 */
public abstract class HttpCallback2<T> {

    public abstract void onSuccess(T response);

    public abstract void onFail(int code, String errorMsg);
}
