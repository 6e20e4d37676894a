/*
 * Event object that pairs a feedback, download or voice-history outcome code with an arbitrary
 * Object payload. Both are fixed by the only constructor.
 */
package com.valvirex.vulture.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class FeedbackEvent {
	/**
	 * Codes run 0 to 5; success and failure of the same operation get separate codes rather than a
	 * flag.
	 */
	public static final int FEEDBACK_TAGS = 0;
	public static final int DOWNLOAD_FILE_SUCC = 1;
	public static final int LOAD_VOICE_HISTORY_FAILED = 2;
    public static final int DOWNLOAD_VOICE_HISTORY_FAILED = 3;
    public static final int VOICE_HISTORY_FEEDBACK_SUCC = 4;
    public static final int VOICE_HISTORY_FEEDBACK_FAILED = 5;
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface FeedbackState {}

    @FeedbackState
    int state;
    Object object;

    /**
     * Both arguments are stored as given. The state is not checked against the constants, and
     * object may be null.
     */
    public FeedbackEvent(int state, Object object) {
        this.state = state;
        this.object = object;
    }

    @FeedbackState
    public int getState() {
        return state;
    }

	/**
	 * Callers cast the payload according to the state code.
	 */
	public Object getObject() {
		return object;
	}
    
}
