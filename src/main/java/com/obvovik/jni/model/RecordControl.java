/*
 * Describes a recording control request: type, state, request code, control URI and reason.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class RecordControl implements Serializable {
	public int type;
	public RecordingState state;
	public int requestCode = Integer.MIN_VALUE;
	public String controlUri;
	public String reason;
}
