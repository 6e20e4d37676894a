package voiceprint;

import android.app.Activity;
import android.util.Log;

/**
 * Voice-print recorder of the pages. Its recording engine is the speech SDK's voice-print engine, which the app does
 * not hold, so a record request is logged and nothing records.
 */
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
