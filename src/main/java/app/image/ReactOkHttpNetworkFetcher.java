/*
 * Builds the OkHttp GET request for each image fetch. When the pipeline's request is a
 * ReactImageRequest, toHeaderMap converts its ReadableMap into a string map that is applied as
 * headers; any other request sends no extra headers. The response cache is bypassed with a
 * no-store directive. The finished Request is then passed, with the fetch state and callback, to
 * j, which this class inherits from c_2.
 */
package app.image;

import android.net.Uri;
import android.os.SystemClock;

import com.facebook.imagepipeline.producers.e0_2;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import gn0.c_2;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * @description fetch network fetcher for rn image
 */
public class ReactOkHttpNetworkFetcher extends c_2 {
    public static final String TAG = "ReactOkHttpNetworkFetcher";

    public final OkHttpClient okHttpClient;
    public final Executor executor;

    public ReactOkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
        this.okHttpClient = okHttpClient;
        // The executor is taken from the client's dispatcher, so it is the same thread pool that
        // OkHttp uses for its asynchronous calls.
        this.executor = okHttpClient.dispatcher().executorService();
    }

    @Override
    public void c(c_2.c_3 fetchState, e0_2.a_2 callback) {
        fetchState.f = SystemClock.elapsedRealtime();
        final Uri uri = fetchState.g();
        Map<String, String> extraMap = null;
        // Only a ReactImageRequest carries a header map; any other request type leaves extraMap
        // null.
        if (fetchState.getContext().a() instanceof ReactImageRequest) {
            extraMap = toHeaderMap(((ReactImageRequest) fetchState.getContext().a()).getReadableMap());
        }
        // A null map becomes an empty map here, so Headers.of always gets a non-null argument. The
        // null can come from a plain request or from toHeaderMap given a null ReadableMap.
        Map<String, String> headers = extraMap == null ? Collections.<String, String>emptyMap() : extraMap;
        // noStore() keeps OkHttp from writing this image response to its HTTP cache.
        final Request request = new Request.Builder()
                .headers(Headers.of(headers))
                .cacheControl(new CacheControl.Builder().noStore().build())
                .url(uri.toString())
                .get()
                .build();
        j(fetchState, callback, request);
    }

    /**
     * Copies each key of the ReadableMap, with its getString value, into a new HashMap. A null
     * input returns null, and an empty ReadableMap yields an empty map, which produces a request
     * with no extra headers.
     */
    public final Map<String, String> toHeaderMap(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        Map<String, String> map = new HashMap<>();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            map.put(key, readableMap.getString(key));
        }
        return map;
    }

}
