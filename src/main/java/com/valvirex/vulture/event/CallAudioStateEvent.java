/*
 * Event object that pairs an int audio or call code from the CA_ constants below with an optional
 * untyped result. Both are set by a constructor and read back through getState and getResult, and
 * the class exposes no setters.
 */
package com.valvirex.vulture.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CallAudioStateEvent {
	
	/**
	 * Codes 0 to 7 are distinct only within this class. CallStateEvent reuses some of these names
	 * with other numbers: CA_CALL_FAST_DROP is 7 here and 5 there, so codes must not be compared
	 * across the two classes.
	 */
	public static final int CA_CALL_PREPARE_RESULT = 0;
    public static final int CA_LAYOUT_CHANGED = 1;
    public static final int CA_AUDIO_READY = 2;
    public static final int CA_CALL_STATE_CHANGED = 3;
    public static final int CA_VIDEO_STREAM_REQUESTED = 4;
    public static final int CA_INCOMING_CALL = 5;
    public static final int CA_CALL_RECEIVE_PUSH = 6;
    public static final int CA_CALL_FAST_DROP = 7;
    /**
     * Marker annotation with SOURCE retention. It documents which ints are meant as codes but is
     * dropped at compile time, so nothing checks that a value is one of the constants.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface AudioState {}
    
    @AudioState
	int state;
    Object result;

    /**
     * Delegates with a null result, so getResult returns null for events built this way.
     */
    public CallAudioStateEvent(@AudioState int state) {
        this(state, null);
    }

    public CallAudioStateEvent(@AudioState int state, Object result) {
        this.state = state;
        this.result = result;
    }

    @AudioState
    public int getState() {
        return state;
    }

	/**
	 * Returns the payload as Object; the receiver must know which type goes with each code and
	 * cast it.
	 */
	public Object getResult() {
		return result;
	}
    
}
