/* Stand-in for Fresco's OkHttp network fetcher (com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher)
 * under its minified name gn0.c_2: c is fetch, j is fetchWithRequest, c_3 the fetch state (f its submit time, g()
 * its uri, getContext() its producer context). Fresco's pipeline is not here: nothing is fetched. */
package gn0;

import android.net.Uri;

import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.producers.e0_2;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class c_2 {

    public static class c_3 {
        public long f;
        private final Uri uri;
        private final ProducerContext context;

        public c_3(Uri uri, ProducerContext context) {
            this.uri = uri;
            this.context = context;
        }

        public Uri g() {
            return uri;
        }

        public ProducerContext getContext() {
            return context;
        }
    }

    public c_2(OkHttpClient client) {
    }

    public void c(c_3 fetchState, e0_2.a_2 callback) {
    }

    public void j(c_3 fetchState, e0_2.a_2 callback, Request request) {
    }
}
