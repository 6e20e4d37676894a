package com.baidu.evnonex.libdlp.bean;

/**
 * Base of every DLP payload bean. The raw JSON text of the payload is kept beside the typed
 * fields (not serialized itself), so fields a bean does not declare are still reachable.
 */
public class Payload {
    private transient String rawMessage;

    public String getRawMessage() {
        return rawMessage;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    @Override
    public String toString() {
        return "Payload{rawMessage='" + rawMessage + "'}";
    }
}
