package app.smarthome;

import org.json.JSONArray;

/** Gets the third-party apps' probe info list (an empty array when none could be had). */
public interface ProbeInfoCallback {
    void onResult(JSONArray result);
}
