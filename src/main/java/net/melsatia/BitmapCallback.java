/*
 * Turns an HTTP response body into an Android Bitmap, and closes the body in the finally block
 * whether decoding succeeds or throws.
 */
package net.melsatia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback2<Bitmap> {

    @Override
    public Bitmap parseResponse(Response response) throws Exception {
        try {
            // decodeStream returns null when the bytes are not a decodable image, so the parsed
            // result may be null.
            return BitmapFactory.decodeStream(response.body().byteStream());
        } finally {
            response.body().close();
        }
    }
}
