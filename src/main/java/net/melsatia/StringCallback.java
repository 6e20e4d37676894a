/*
 * Reads the whole response body into one String; OkHttp's string() also closes the body.
 */
package net.melsatia;

import java.io.IOException;

import okhttp3.Response;

/**
 * <p>String Callback</p>
 *
 *
 */
public abstract class StringCallback extends Callback2<String> {
    @Override
    public String parseResponse(Response response) throws IOException {
        return response.body().string();
    }

}
