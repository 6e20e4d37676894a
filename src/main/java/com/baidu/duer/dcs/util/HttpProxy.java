package com.baidu.duer.dcs.util;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * The proxy the voice SDK's HTTP client goes through (SdkConfigProvider.httpProxy()).
 */
@KeepClassAll
public class HttpProxy {
    public String proxyIp;
    public int proxyPort;
    public boolean isIgnoreCertificateError;

    public HttpProxy() {
    }

    public HttpProxy(String proxyIp, int proxyPort, boolean isIgnoreCertificateError) {
        this.proxyIp = proxyIp;
        this.proxyPort = proxyPort;
        this.isIgnoreCertificateError = isIgnoreCertificateError;
    }
}
