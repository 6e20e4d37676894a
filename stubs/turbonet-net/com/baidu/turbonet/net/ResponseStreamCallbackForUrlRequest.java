/* Stand-in for the TurboNet network SDK's stream callback (com.baidu.turbonet.net, not served): the response as a
 * stream, a failure, a redirect or a cancel. */
package com.baidu.turbonet.net;

import java.io.InputStream;

public abstract class ResponseStreamCallbackForUrlRequest {
    public abstract void onResponse(UrlRequest request, UrlResponseInfo info, InputStream inputStream);

    public abstract void onFail(UrlRequest request, UrlResponseInfo info, UrlRequestException e);

    public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
        request.followRedirect();
    }

    public void onCancel(UrlRequest request, UrlResponseInfo info) {
    }
}
