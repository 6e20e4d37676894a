/* Stand-in for the OkHttp wrapper library's built call (renamed call.OtaCallback, package absent from the first
 * commit): a request a builder made, run on the wrapper's shared client (net.jalvovia.HttpClient), or on a copy of it
 * with this call's own timeouts (ms; 0 keeps the client's): blocking (execute) or queued (enqueue, its Callback2 told
 * on the main thread); getRequestInfo() describes it. */
package call;

import net.jalvovia.HttpClient;
import net.melsatia.Callback2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OtaCallback {
    private final Request request;
    private long writeTimeout;
    private long connectTimeout;
    private long readTimeout;
    private Call call;

    public OtaCallback(Request request) {
        this.request = request;
    }

    public OtaCallback writeTimeout(long ms) {
        writeTimeout = ms;
        return this;
    }

    public OtaCallback connectTimeout(long ms) {
        connectTimeout = ms;
        return this;
    }

    public OtaCallback readTimeout(long ms) {
        readTimeout = ms;
        return this;
    }

    public Call buildCall() {
        OkHttpClient client = HttpClient.getInstance().getClient();
        if (writeTimeout > 0 || connectTimeout > 0 || readTimeout > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (writeTimeout > 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            }
            if (connectTimeout > 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (readTimeout > 0) {
                builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        call = client.newCall(request);
        return call;
    }

    public Response execute() throws IOException {
        return buildCall().execute();
    }

    public void enqueue(Callback2 callback) {
        if (callback != null) {
            callback.onRequest(request);
        }
        HttpClient.getInstance().enqueue2(this, callback);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public RequestInfo getRequestInfo() {
        return new RequestInfo(request);
    }

    /** The request a call sends: its url (with the query), method and headers. */
    public static class RequestInfo {
        private final Request request;

        RequestInfo(Request request) {
            this.request = request;
        }

        public String getUrl() {
            return request.url().toString();
        }

        @Override
        public String toString() {
            return request.method() + " " + request.url() + " " + request.headers();
        }
    }
}
