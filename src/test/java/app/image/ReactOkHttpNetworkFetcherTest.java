package app.image;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.facebook.imagepipeline.producers.e0_2;

import gn0.c_2;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An image request goes out with no-store, so OkHttp's cache keeps no image. */
@RunWith(RobolectricTestRunner.class)
public class ReactOkHttpNetworkFetcherTest {

    @Test
    public void requestIsNoStore() {
        final Request[] sent = new Request[1];
        ReactOkHttpNetworkFetcher fetcher = new ReactOkHttpNetworkFetcher(new OkHttpClient()) {
            @Override
            public void j(c_2.c_3 fetchState, e0_2.a_2 callback, Request request) {
                sent[0] = request;
            }
        };
        fetcher.c(new c_2.c_3(Uri.parse("https://example.com/a.png"), () -> null), null);
        assertEquals("no-store", sent[0].header("Cache-Control"));
    }
}
