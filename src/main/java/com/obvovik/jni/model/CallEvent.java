/*
 * Lists the kinds of call events; Java serializes enum constants by name, so renaming one breaks
 * stored values.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public enum CallEvent implements Serializable {
	CALL_EVENT_UNKNOWN,
	CALL_EVENT_BUZZER,
	CALL_EVENT_EMOTICON,
	CALL_EVENT_MANUAL_PSTN,
	CALL_EVENT_CHANGE_TEL,
	CALL_EVENT_CHARGE_UPDATED,
	CALL_EVENT_CHARGE_PROMPT,
	CALL_EVENT_SERVICE_CUSTOMER_QUEUE,
	CALL_EVENT_RINGING,

	CALL_EVENT_BROADCAST,
	CALL_EVENT_WHITEBOARD,
}
