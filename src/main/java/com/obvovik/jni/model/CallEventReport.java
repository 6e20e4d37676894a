/*
 * Carries one call event: the call index, the event type and its content text.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class CallEventReport implements Serializable {

    public int callIndex;
    public CallEvent callEventType;
    public String eventContent;

    /**
     * For CALL_EVENT_BROADCAST events eventContent is printed empty, so only the index and type
     * appear.
     */
    @Override
    public String toString() {
        return "CallEventReport{" +
                "callIndex=" + callIndex +
                ", callEventType=" + callEventType +
                ", eventContent='" + (callEventType == CallEvent.CALL_EVENT_BROADCAST ? "" : eventContent) + '\'' +
                '}';
    }
}
