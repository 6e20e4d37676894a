package http;

import androidx.annotation.NonNull;

/**
 * Result of a request sent through {@link HttpClient}. Any HTTP answer arrives in onSuccess (check
 * {@link ResponseUtils#isSuccess}); onFail gets transport and parse errors, with the HTTP code or -1.
 */
public interface ResponseCallback2<T> {

    void onSuccess(@NonNull Response2<T> response);

    void onFail(int code, Throwable e);
}
