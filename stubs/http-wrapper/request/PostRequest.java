/* Stand-in for the OkHttp wrapper library's POST builder (package request, absent from the first commit): the body
 * text in its media type (plain text when none is set), else the parameters as a form. */
package request;

import java.util.Map;

import call.OtaCallback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest extends RequestBuilder<PostRequest> {
    private String body;
    private MediaType mediaType;

    public PostRequest body(String body) {
        this.body = body;
        return this;
    }

    public PostRequest mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public OtaCallback build() {
        RequestBody requestBody;
        if (body != null) {
            requestBody = RequestBody.create(mediaType != null ? mediaType
                    : MediaType.parse("text/plain;charset=utf-8"), body);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getKey() != null && param.getValue() != null) {
                        form.add(param.getKey(), param.getValue());
                    }
                }
            }
            requestBody = form.build();
        }
        return new OtaCallback(requestBuilder().url(url).post(requestBody).build());
    }
}
