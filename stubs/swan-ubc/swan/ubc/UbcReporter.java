/* Stand-in for the mini-program host's UBC statistics reporter swan.ubc.UbcReporter (package absent from the first
 * commit): without the statistics service, each event (its id and JSON content) is written to the log. */
package swan.ubc;

import android.util.Log;

import org.json.JSONObject;

public final class UbcReporter {
    private static final String TAG = "UbcReporter";

    private UbcReporter() {
    }

    public static void report(String eventId, JSONObject content) {
        Log.i(TAG, eventId + " " + content);
    }
}
