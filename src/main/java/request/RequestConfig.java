package request;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request settings: the headers every request to the app server carries; RequestInterceptor adds them. */
public class RequestConfig {
    private final Map<String, String> commonHeaders = new LinkedHashMap<>();

    public Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

}
