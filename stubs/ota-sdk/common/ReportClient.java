/* Stand-in for the OTA SDK's statistics client (common.ReportClient): events are kept in a bounded in-memory list and logged; no upload. */
package common;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    private static final List<StatEvent> pending = new ArrayList<>();

    public static void report(StatEvent event) {
        synchronized (pending) {
            if (pending.size() >= 256) {
                pending.remove(0);
            }
            pending.add(event);
        }
        Log.i("ReportClient", "report " + event);
    }
}
