package stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error report: its code (the event id) with the app key, the key concerned and the stack trace, sent as a
 * statistics event.
 */
public final class ErrorReport {

    private ErrorReport() {
    }

    public static class Builder {
        private final ReportRequest request;

        public Builder(int code) {
            request = new ReportRequest(String.valueOf(code));
        }

        public Builder setAppKey(String appKey) {
            return put("appKey", appKey);
        }

        public Builder setKey(String key) {
            return put("key", key);
        }

        public Builder setStackTrace(String stackTrace) {
            return put("stackTrace", stackTrace);
        }

        private Builder put(String name, String value) {
            try {
                request.params.put(name, value);
            } catch (JSONException e) {
                // a null name only
            }
            return this;
        }

        public void report() {
            ReportSender.send(request);
        }
    }
}
