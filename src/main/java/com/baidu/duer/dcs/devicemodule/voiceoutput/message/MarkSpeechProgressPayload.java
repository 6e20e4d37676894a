package com.baidu.duer.dcs.devicemodule.voiceoutput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.List;

/**
 * Marks how far a speech has played (the progress points, each the audio offset and the text
 * offset in characters reached), for the speech of the given token.
 */
public class MarkSpeechProgressPayload extends Payload implements Serializable {
    public String token;
    public List<Progress> progress;

    public static class Progress implements Serializable {
        public long audioOffsetInMilliseconds;
        public long contentOffsetInCharacters;
    }
}
