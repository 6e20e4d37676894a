/*
 * Holds who or what started a voice input request: a type string, normally one of the listed
 * constants, plus an optional payload with a token and the sample range of a wake word. The class
 * and its nested payload types are plain Serializable data.
 */
package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Initiator implements Serializable {

    public static final String TYPE_TAP = "TAP";
    public static final String TYPE_PRESS_AND_HOLD = "PRESS_AND_HOLD";

    public static final String TYPE_WAKEWORD = "WAKEWORD";

    public static final String TYPE_IRRIGATE_VOICE = "IRRIGATE_VOICE";

    public static final String TYPE_ASK_MULTI_SESSION_LISTEN = "ASK_MULTI_SESSION_LISTEN";

    public static final String TYPE_FOLLOW_UP_ASK = "FOLLOW_UP_ASK";

    public static final String TYPE_JALVOZO_LOGO = "JALVOZO_LOGO";

    public static final String TYPE_FOLLOW_UP = "FOLLOW_UP";

    public String type;

    public InitiatorPayload payload;

    /**
     * Excluded from fastjson serialization and deserialization, so it never appears in the JSON
     * form; -1 is its value until something sets it.
     */
    @JSONField(serialize = false, deserialize = false)
    public long duplexListenTimeoutInMilliseconds = -1;

    public static class InitiatorPayload implements Serializable {

        public String token;

        public Initiator.WakeWordIndices wakeWordIndices;

    }

    public static class WakeWordIndices implements Serializable {

        public long endIndexInSamples;

        public long startIndexInSamples;
    }
}
