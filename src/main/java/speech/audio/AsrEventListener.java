package speech.audio;

import com.baidu.duer.superapp.trans.link.AsrEventStatus;
import com.baidu.speech.IEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import speech.trans.TransEngine;

/**
 * The recognizer's event listener for one TransEngine session: turns the SDK's "asr.*" events
 * into the engine's status updates and callbacks. Events are passed on only between prepare()
 * and release().
 */
public class AsrEventListener implements IEventListener {
    public static final String TAG = "AsrEventListener";
    public TransEngine engine;
    public volatile boolean prepared;

    public AsrEventListener(TransEngine engine) {
        this.engine = engine;
    }

    public void prepare() {
        prepared = true;
    }

    public void release() {
        prepared = false;
        engine = null;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        TransEngine engine = this.engine;
        if (!prepared || engine == null || name == null) {
            return;
        }
        try {
            if ("asr.ready".equals(name)) {
                engine.updateStatus(AsrEventStatus.READY);
            } else if ("asr.begin".equals(name)) {
                engine.updateStatus(AsrEventStatus.BEGIN);
            } else if ("asr.end".equals(name)) {
                engine.updateStatus(AsrEventStatus.END);
            } else if ("asr.partial".equals(name)) {
                engine.updateStatus(AsrEventStatus.PARTIAL);
                if (params != null) {
                    engine.onResult(new JSONObject(params));
                }
            } else if ("asr.volume".equals(name)) {
                if (params != null) {
                    engine.onEvent(new JSONObject(params).optInt("volume-percent"));
                }
            } else if ("asr.tts-result".equals(name) || "asr.audio".equals(name)) {
                if (data != null && length > 0) {
                    byte[] audio = new byte[length];
                    System.arraycopy(data, offset, audio, 0, length);
                    // No rate is given with the data: 0 keeps the player's current one.
                    engine.onAudioData(0, audio);
                }
            } else if ("asr.finish".equals(name)) {
                engine.updateStatus(AsrEventStatus.FINISH);
                if (params != null) {
                    JSONObject result = new JSONObject(params);
                    int error = result.optInt("error");
                    if (error != 0) {
                        engine.onStatus(result.optInt("sub_error", error));
                    }
                }
            } else if ("asr.exit".equals(name)) {
                engine.onFinish();
            }
        } catch (JSONException e) {
            Logger2.tag(TAG).w("#onEvent " + name + " bad params: " + e.getMessage());
        }
    }
}
