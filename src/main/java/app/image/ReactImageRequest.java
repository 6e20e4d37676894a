/*
 * Carries a ReadableMap alongside a Fresco image request, so a map built on the React Native side
 * travels with the request through the pipeline; ReactOkHttpNetworkFetcher reads it back and turns
 * its entries into HTTP headers.
 */
package app.image;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableMap;

/**
 * @description image request for rn request headers
 */
public class ReactImageRequest extends ImageRequest {

    public final ReadableMap readableMap;

    public ReactImageRequest(ImageRequestBuilder requestBuilder, ReadableMap readableMap) {
        super(requestBuilder);
        this.readableMap = readableMap;
    }


    public static ReactImageRequest create(ImageRequestBuilder requestBuilder, ReadableMap readableMap) {
        return new ReactImageRequest(requestBuilder, readableMap);
    }

    public ReadableMap getReadableMap() {
        return readableMap;
    }
}
