/*
 * Callback contract for a request sequence: audio data, events, status, JSON results and final
 * completion.
 */
package speech.trans;

import org.json.JSONException;
import org.json.JSONObject;

public interface TransCallback{
    void onAudioData(int reqSeq, byte[] data);

    void onEvent(int reqSeq);

    void onFinish();

    void onResult(JSONObject result) throws JSONException;

    void onStatus(int reqSeq);
}
