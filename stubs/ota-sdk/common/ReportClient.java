/* Stand-in for the OTA SDK's statistics client (common.ReportClient): events are logged, not uploaded. */
package common;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient {
    public static class StatEvent {
        public final int code;
        public final String key;
        public final JSONObject fields = new JSONObject();

        public StatEvent(int code, String key) {
            this.code = code;
            this.key = key;
        }

        public StatEvent put(String name, Object value) {
            try {
                fields.put(name, value);
            } catch (JSONException e) {
                Log.w("ReportClient", e);
            }
            return this;
        }

        @Override
        public String toString() {
            return code + "[" + key + "]" + fields;
        }
    }

    public static void report(StatEvent event) {
        Log.i("ReportClient", "report " + event);
    }
}
