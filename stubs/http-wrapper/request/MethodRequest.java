/* Stand-in for the OkHttp wrapper library's builder of the other methods (package request, absent from the first
 * commit): DELETE, PUT or PATCH of the url, the parameters as a form body. */
package request;

import java.util.Map;

import call.OtaCallback;
import okhttp3.FormBody;

public class MethodRequest extends RequestBuilder<MethodRequest> {
    private final String method;

    public MethodRequest(String method) {
        this.method = method;
    }

    @Override
    public OtaCallback build() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        return new OtaCallback(requestBuilder().url(url).method(method, form.build()).build());
    }
}
