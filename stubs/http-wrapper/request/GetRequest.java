/* Stand-in for the OkHttp wrapper library's GET builder (package request, absent from the first commit): the
 * parameters go into the url's query. */
package request;

import call.OtaCallback;

public class GetRequest extends RequestBuilder<GetRequest> {
    @Override
    public OtaCallback build() {
        return new OtaCallback(requestBuilder().url(urlWithParams()).get().build());
    }
}
