package network;

import androidx.annotation.NonNull;

import http.Response2;
import http.ResponseCallback2;

/**
 * The older form of the request callback: it takes a network.Response. Requests take it as a
 * ResponseCallback2; the answer is handed on as a Response.
 */
public interface ResponseCallback<T> extends ResponseCallback2<T> {

    void onSuccess(@NonNull Response<T> response);

    @Override
    default void onSuccess(@NonNull Response2<T> response) {
        onSuccess(response instanceof Response ? (Response<T>) response : new Response<>(response));
    }
}
