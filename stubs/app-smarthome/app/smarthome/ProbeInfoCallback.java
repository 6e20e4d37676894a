/* Stand-in for the app's smart-home probe callback (package app.smarthome, absent from the first commit): gets the
 * third-party apps' info list (an empty array when none could be had). */
package app.smarthome;

import org.json.JSONArray;

public interface ProbeInfoCallback {
    void onResult(JSONArray result);
}
