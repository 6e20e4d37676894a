/* Stand-in for the Baidu TTS SDK (com.baidu.tts): no native engine here; plain behaviour that lets the app's code run. */
package com.baidu.tts.customtimbre.record;

/** One block of recorded PCM; last marks the end of the recording. */
public class AudioChunk {
    public byte[] data;
    public boolean last;

    public AudioChunk(byte[] data, boolean last) {
        this.data = data;
        this.last = last;
    }
}
