package voiceprint;

import android.app.Activity;
import android.util.Log;

import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.framework.VoiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import app.evnonex.DuerSdkManager;
import component.AppComponentHolder;

/**
 * Voice-print recorder of the pages. It records through the voice SDK's voice-print request: the SDK's recorder is
 * started and a VoiceRecorded event (the page's activation key as its token) goes out with the voice, as the
 * voice-print interface's upload. It is recording from the start until the dialog leaves listening (a refused
 * request goes idle at once). Before the voice SDK is built (protocol not agreed) nothing records.
 */
public class VoicePrintHelper {
    private static final String TAG = "VoicePrintHelper";

    private final Activity activity;
    private volatile boolean recording;
    private final IDialogStateListener stateListener = state -> {
        if (state != IDialogStateListener.DialogState.LISTENING) {
            recording = false;
        }
    };

    public VoicePrintHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
    }

    public void startRecord(String activationKey) {
        DuerSdkManager sdk = AppComponentHolder.getInstance().getManager();
        if (sdk == null || sdk.getDuerSdk() == null) {
            Log.w(TAG, "voice SDK not built; not recording for " + activity.getClass().getSimpleName());
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("header", new JSONObject()
                    .put("namespace", "ai.evnonex.device_interface.extensions.voice_print")
                    .put("name", VoiceRequest.VOICE_RECORDED_EVENT_NAME)
                    .put("messageId", UUID.randomUUID().toString()));
            event.put("payload", new JSONObject().put("token", activationKey));
        } catch (JSONException e) {
            Log.w(TAG, "voice print event: " + e);
            return;
        }
        sdk.addDialogStateListener(stateListener);
        recording = true;
        sdk.startRecord();
        sdk.dcsSdk.getVoiceRequest().beginVoicePrintRequest(event.toString());
    }

    public boolean isRecording() {
        return recording;
    }

    /** The page is closing: a recording still running is cancelled. */
    public void release() {
        DuerSdkManager sdk = AppComponentHolder.getInstance().getManager();
        if (sdk != null) {
            sdk.removeDialogStateListener(stateListener);
            if (recording) {
                sdk.cancelVoiceRequest2(null);
            }
        }
        recording = false;
    }
}
