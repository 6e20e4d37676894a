/* Stand-in for the video-call SDK's HTTP library (android.http): an HTTP PUT request. */
package android.http.request;

import java.net.URI;

public class Put extends HttpRequest {

    public Put(URI uri) {
        super(uri);
    }

    @Override
    public String getMethod() {
        return "PUT";
    }
}
