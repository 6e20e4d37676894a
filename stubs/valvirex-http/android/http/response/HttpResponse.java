/* Stand-in for the video-call SDK's HTTP library (android.http): a request's status code and body. */
package android.http.response;

import java.nio.ByteBuffer;

public class HttpResponse {

    private final int code;
    private final ByteBuffer data;

    public HttpResponse(int code, ByteBuffer data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public ByteBuffer getData() {
        return data;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", bytes=" + (data == null ? 0 : data.remaining()) + '}';
    }
}
