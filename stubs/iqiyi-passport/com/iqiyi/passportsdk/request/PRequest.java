/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): runs a request and hands its result or error to the callback on the main thread. */
package com.iqiyi.passportsdk.request;

import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class PRequest<T> {
    private final Observable<T> observable;
    private final IResponseCallback<T> callback;

    @SuppressWarnings("unchecked")
    public PRequest(Observable observable, IResponseCallback<T> callback) {
        this.observable = observable;
        this.callback = callback;
    }

    public void doRequest() {
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) {
                if (callback != null) {
                    callback.onResult(t);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
        });
    }
}
