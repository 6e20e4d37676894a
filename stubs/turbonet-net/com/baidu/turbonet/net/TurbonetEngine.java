/* Stand-in for the TurboNet network SDK's engine (com.baidu.turbonet.net, not served): the builder keeps the options
 * the app sets (user agent, proxy, certificate checks); requests run on HttpURLConnection; requests can be cancelled
 * by tag. DNS, QUIC, pre-connect and ping options are kept but have no effect here. */
package com.baidu.turbonet.net;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class TurbonetEngine {
    final String userAgent;
    final Proxy proxy;
    final boolean ignoreCertificateError;
    private final List<UrlRequest> running = new ArrayList<>();

    private TurbonetEngine(Builder builder) {
        userAgent = builder.userAgent;
        proxy = builder.proxy;
        ignoreCertificateError = builder.ignoreCertificateError;
    }

    public UrlRequest.Builder newUrlRequestBuilder(String url, ResponseStreamCallbackForUrlRequest callback,
                                                  Executor executor) {
        return new UrlRequest.Builder(this, url, callback, executor);
    }

    synchronized void started(UrlRequest request) {
        running.add(request);
    }

    synchronized void finished(UrlRequest request) {
        running.remove(request);
    }

    public void cancelByTag(Object tag) {
        List<UrlRequest> toCancel = new ArrayList<>();
        synchronized (this) {
            for (Iterator<UrlRequest> it = running.iterator(); it.hasNext(); ) {
                UrlRequest request = it.next();
                if (tag.equals(request.getTag())) {
                    toCancel.add(request);
                }
            }
        }
        for (UrlRequest request : toCancel) {
            request.cancel();
        }
    }

    public static class Builder {
        private final Context context;
        private String userAgent;
        private Proxy proxy;
        private boolean ignoreCertificateError;

        public Builder(Context context) {
            this.context = context;
            com.baidu.turbonet.base.ContextUtils.initApplicationContext(context);
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setProxyForApp(Proxy.Type type, String host, int port) {
            this.proxy = new Proxy(type, InetSocketAddress.createUnresolved(host, port));
            return this;
        }

        public Builder ignoreCertificateError(boolean ignore) {
            this.ignoreCertificateError = ignore;
            return this;
        }

        public Builder enableHttp2(boolean enable) {
            return this;
        }

        public Builder enableQuic(boolean enable) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            return this;
        }

        public Builder setAppCuid(String cuid) {
            return this;
        }

        public Builder setHttpDnsStartDelay(int delay) {
            return this;
        }

        public Builder enableBceHttpDns(String accountId, String secretKey, String label) {
            return this;
        }

        public Builder enableBaiduDns(boolean enable) {
            return this;
        }

        public Builder addBdnsBackupHosts(String hosts) {
            return this;
        }

        public Builder addSpdyPingHostsAndInterval(String hosts) {
            return this;
        }

        public Builder enableSpdyPingBackground(boolean enable) {
            return this;
        }

        public Builder enablePingFailedToResendRequest(boolean enable) {
            return this;
        }

        public Builder enablePreconn(boolean enable) {
            return this;
        }

        public Builder addPreconnPrefixes(String prefixes) {
            return this;
        }

        public Builder setForcedQuicHints(String hints) {
            return this;
        }

        public Builder applyBaiduConfiguration(String configJson) {
            return this;
        }

        public TurbonetEngine build() {
            return new TurbonetEngine(this);
        }
    }
}
