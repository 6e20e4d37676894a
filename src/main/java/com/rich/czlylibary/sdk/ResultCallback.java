package com.rich.czlylibary.sdk;

/**
 * Answer of one music service request, on the main thread: onStart, then onSuccess with the parsed result or
 * onFailed with the service's result code and message, then onFinish.
 */
public interface ResultCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailed(String resCode, String resMsg);

    void onFinish();
}
