/*
 * Reports the swan core type as UBC event 832, sending "long" or "short" and the ext value under
 * "swancore". Repeats of the last reported ext are skipped, and the report itself runs on a
 * background thread.
 */
package swan.core.ubc;

import android.text.TextUtils;

import com.baidu.swan.apps.util.ExecutorUtils;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import swan.ubc.UbcReporter;

public class CoreUbcReporter {
    public static final String SWAN_CORE_KEY = "swancore";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_SHORT = "short";
    public static final String UBC_EVENT_ID = "832";
    /**
     * Static, so the repeat check covers every call in the process. It starts as null, so a first
     * call with a null ext is skipped.
     */
    public static String lastExt = null;

    public static void sendTypeEvent(boolean longVersion, final String ext) {
        // Only report when the value changed since the last report
        if (TextUtils.equals(lastExt, ext)) {
            return;
        }
        // Recorded before the JSON is built, so even a JSON failure stops the same ext from being
        // tried again.
        lastExt = ext;
        final JSONObject json = new JSONObject();
        try {
            json.put("type", longVersion ? TYPE_LONG : TYPE_SHORT);
            JSONObject jsonExt = new JSONObject();
            jsonExt.put(SWAN_CORE_KEY, ext);
            json.put("ext", jsonExt);
        } catch (JSONException e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
                return;
            }
            return;
        }
        ExecutorUtils.postOnBackground(new Runnable() {
            @Override
            public void run() {
                // Same value as UBC_EVENT_ID.
                UbcReporter.report("832", json);
            }
        }, "SwanAppSwanCoreUbc");
    }
}
