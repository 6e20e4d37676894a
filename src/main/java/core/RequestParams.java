package core;

import java.util.HashMap;

/**
 * String options handed to the IoT SDK's init (CONTROLLER_*, APP_SERVICE_*, host names); a missing key reads as null.
 */
public class RequestParams {
    private final HashMap<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
