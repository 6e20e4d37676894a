package speech.audio;

import com.baidu.duer.superapp.trans.TransPayload;

/**
 * Where a translation session's output goes: each recognition/translation result as a payload,
 * and the synthesized speech the service sends back with it.
 */
public interface AudioSink {
    void onPayload(TransPayload payload);

    void onAudioData(int sampleRate, byte[] data);
}
