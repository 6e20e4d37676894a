package com.baidu.duer.superapp.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends BaseRequests over OkHttp. get/post run asynchronously and report to the request's ICallback on
 * the main thread; syncGet/syncPost block and return the Response (null on a transport failure).
 * Requests carry their tag, so cancel(tag) stops every request sent with it. Bodies are read with fastjson, whose
 * @JSONField names the entities give (e.g. the album status's "has_sharefile").
 */
public class NetworkHelper {
    private static volatile NetworkHelper sInstance;

    private OkHttpClient mClient = new OkHttpClient();
    private RequestBuilder mRequestBuilder = new RequestBuilder();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static NetworkHelper getInstance() {
        if (sInstance == null) {
            synchronized (NetworkHelper.class) {
                if (sInstance == null) {
                    sInstance = new NetworkHelper();
                }
            }
        }
        return sInstance;
    }

    public <T> void get(BaseRequest<T> request) {
        enqueue(Method.GET, request);
    }

    public <T> void post(BaseRequest<T> request) {
        enqueue(Method.POST, request);
    }

    public <T> Response<T> syncGet(BaseRequest<T> request) {
        return execute(Method.GET, request);
    }

    public <T> Response<T> syncPost(BaseRequest<T> request) {
        return execute(Method.POST, request);
    }

    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private <T> Response<T> execute(int method, BaseRequest<T> request) {
        Request httpRequest = mRequestBuilder.buildRequest(method, request);
        try (okhttp3.Response httpResponse = mClient.newCall(httpRequest).execute()) {
            return toResponse(request, httpResponse);
        } catch (Exception e) {
            return null;
        }
    }

    private <T> void enqueue(int method, final BaseRequest<T> request) {
        Request httpRequest = mRequestBuilder.buildRequest(method, request);
        mClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(request, -1, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response httpResponse) {
                try {
                    if (!httpResponse.isSuccessful()) {
                        deliverFailure(request, httpResponse.code(),
                                new IOException("HTTP " + httpResponse.code()));
                        return;
                    }
                    final Response<T> response = toResponse(request, httpResponse);
                    final ICallback<T> callback = request.getCallback();
                    if (callback != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                } catch (Exception e) {
                    deliverFailure(request, httpResponse.code(), e);
                } finally {
                    httpResponse.close();
                }
            }
        });
    }

    private <T> void deliverFailure(BaseRequest<T> request, final int code, final Throwable e) {
        final ICallback<T> callback = request.getCallback();
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(code, e);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Response<T> toResponse(BaseRequest<T> request, okhttp3.Response httpResponse) throws IOException {
        String body = httpResponse.body() == null ? null : httpResponse.body().string();
        T entity = null;
        Class<T> clazz = request.getClazz();
        if (body != null && clazz != null) {
            entity = clazz == String.class ? (T) body : JSON.parseObject(body, clazz);
        }
        return new Response<>(httpResponse.request().url().toString(), httpResponse.code(), body, entity, httpResponse.headers().toMultimap());
    }
}
