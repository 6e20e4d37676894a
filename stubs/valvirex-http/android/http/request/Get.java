/* Stand-in for the video-call SDK's HTTP library (android.http): an HTTP GET request. */
package android.http.request;

import java.net.URI;

public class Get extends HttpRequest {

    public Get(URI uri) {
        super(uri);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
