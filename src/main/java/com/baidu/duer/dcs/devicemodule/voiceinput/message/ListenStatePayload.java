package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The voice input state (client context): wake word, wake-up on, initiator, listen times and text so far.
 */
public class ListenStatePayload extends Payload implements Serializable {
    public String wakeWord;
    public boolean enableWakeup;
    public Initiator initiator;
    public long elapsedListenTimeInMilliseconds;
    public long remainingListenTimeInMilliseconds;
    public String asrText;

    public ListenStatePayload() {
    }

    public ListenStatePayload(String wakeWord, boolean enableWakeup) {
        this.wakeWord = wakeWord;
        this.enableWakeup = enableWakeup;
    }
}
