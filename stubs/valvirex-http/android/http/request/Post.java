/* Stand-in for the video-call SDK's HTTP library (android.http): an HTTP POST request. */
package android.http.request;

import java.net.URI;

public class Post extends HttpRequest {

    public Post(URI uri) {
        super(uri);
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
