/* Stand-in for the video-call SDK's HTTP library (android.http): an HTTP DELETE request. */
package android.http.request;

import java.net.URI;

public class Delete extends HttpRequest {

    public Delete(URI uri) {
        super(uri);
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }
}
