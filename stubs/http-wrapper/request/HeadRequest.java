/* Stand-in for the OkHttp wrapper library's HEAD builder (package request, absent from the first commit): the
 * parameters go into the url's query. */
package request;

import call.OtaCallback;

public class HeadRequest extends RequestBuilder<HeadRequest> {
    @Override
    public OtaCallback build() {
        return new OtaCallback(requestBuilder().url(urlWithParams()).head().build());
    }
}
