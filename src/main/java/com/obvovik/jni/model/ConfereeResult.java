/*
 * Holds the outcome of calling one conference member: URI, success flag, reasons and call mode.
 */
package com.obvovik.jni.model;

import com.obvovik.open.call.RtcCallMode;

import java.io.Serializable;

public class ConfereeResult implements Serializable {
	public String remoteURI;
	public boolean isSuccess;
	public String reason;
	public String userReason;

	public RtcCallMode callMode;
}
