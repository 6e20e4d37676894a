/* Stand-in for the app's request settings (package request, absent from the first commit): the headers every
 * request to the app server carries; RequestInterceptor adds them. */
package request;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {
    private final Map<String, String> commonHeaders = new LinkedHashMap<>();

    public Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

}
