/* Stand-in for the app's voice-print recorder voiceprint.VoicePrintHelper (package absent from the first commit; the
 * recording engine is the speech SDK's): no voice-print engine runs on this host, so a record request is logged and
 * nothing records. */
package voiceprint;

import android.app.Activity;
import android.util.Log;

public class VoicePrintHelper {
    private final Activity activity;

    public VoicePrintHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
    }

    public void startRecord(String activationKey) {
        Log.w("VoicePrintHelper", "no voice print engine; not recording for " + activity.getClass().getSimpleName());
    }

    public boolean isRecording() {
        return false;
    }

    public void release() {
    }
}
