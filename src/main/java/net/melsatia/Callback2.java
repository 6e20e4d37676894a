/*
 * Generic callback for an HTTP request: a subclass turns the Response into a T in parseResponse
 * and receives it in onSuccess, or gets the call and exception in onFailure. onRequest, onStart
 * and onProgress do nothing unless overridden.
 */
package net.melsatia;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>带泛型的回调</p>
 *
 */
public abstract class Callback2<T> {
    public abstract T parseResponse(Response response) throws Exception;

    public abstract void onSuccess(T response);

    public abstract void onFailure(Call call, Exception e);

    public void onRequest(Request request) {

    }

    public void onStart() {

    }

    public void onProgress(float progress) {

    }

    /**
     * Raw-typed callback in which every method does nothing and parseResponse yields null, for
     * places that require a callback but want no result.
     */
    public static Callback2 NO_OP = new Callback2() {

        @Override
        public Object parseResponse(Response response) throws Exception {
            return null;
        }

        @Override
        public void onSuccess(Object response) {

        }

        @Override
        public void onFailure(Call call, Exception e) {

        }
    };
}
