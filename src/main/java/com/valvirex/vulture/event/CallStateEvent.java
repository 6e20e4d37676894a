/*
 * Event object carrying one of seven call-state codes plus an optional Object payload, both set
 * once at construction and read through getState and getObject.
 */
package com.valvirex.vulture.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CallStateEvent {

    /**
     * Codes run 0 to 6 and mean something only within this class. CA_CALL_PREPARE_RESULT has the
     * same value as in CallAudioStateEvent, but CA_CALL_FAST_DROP does not.
     */
    public static final int CA_CALL_PREPARE_RESULT = 0;
    public static final int BS_GET_REMOTE_URI_INFO_RESPONSE = 1;
    public static final int CA_CALL_NO_UI = 2;
    public static final int CA_CALL_DISCONNECT = 3;
    public static final int CA_CALL_SPEAKER_STATE = 4;
    public static final int CA_CALL_FAST_DROP = 5;
    public static final int CA_CALL_RECORD_UPDATE = 6;
    /**
     * SOURCE retention makes this only a marker for readers and tools; any int is accepted at run
     * time.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface CallState {}

	@CallState
    int state;
    Object object;

    /**
     * Leaves object null, which getObject then returns.
     */
    public CallStateEvent(@CallState int state) {
        this(state, null);
    }

    public CallStateEvent(@CallState int state, Object object) {
        this.state = state;
        this.object = object;
    }

    @CallState
    public int getState() {
        return state;
    }

	public Object getObject() {
		return object;
	}
    
}
