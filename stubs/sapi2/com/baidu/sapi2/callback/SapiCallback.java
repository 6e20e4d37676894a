package com.baidu.sapi2.callback;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: a request's callback. */
public abstract class SapiCallback<R> {
    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onSuccess(R result);

    public abstract void onFailure(R result);
}
