/*
 * Lists notification kinds for a call: unknown or manual PSTN.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public enum CallNotify implements Serializable {
	CALL_NOTIFY_UNKNOWN,
	CALL_NOTIFY_MANUAL_PSTN
}
