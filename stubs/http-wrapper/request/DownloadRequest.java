/* Stand-in for the OkHttp wrapper library's download builder (package request, absent from the first commit): a GET
 * whose body a file callback (net.melsatia.FileCallback) saves; the parameters go into the url's query. */
package request;

import call.OtaCallback;

public class DownloadRequest extends RequestBuilder<DownloadRequest> {
    @Override
    public OtaCallback build() {
        return new OtaCallback(requestBuilder().url(urlWithParams()).get().build());
    }
}
