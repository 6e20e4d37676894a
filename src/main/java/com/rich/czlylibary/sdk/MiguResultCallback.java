package com.rich.czlylibary.sdk;

/**
 * Answer of a request whose result is handed back unparsed (the response text), in the same order as
 * {@link ResultCallback}.
 */
public interface MiguResultCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailed(String resCode, String resMsg);

    void onFinish();
}
