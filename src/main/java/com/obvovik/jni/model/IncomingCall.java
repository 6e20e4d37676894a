/*
 * Describes an incoming call: its index, the call details and whether it came from a conference.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

/*
 * 来电信息
 */
public class IncomingCall implements Serializable {
	public int callIndex;
	public CallInfo callInfo;
	public boolean isFromConf;

	@Override
	public String toString() {
		return "IncomingCall{" +
				"callIndex=" + callIndex +
				", callInfo=" + callInfo +
				", from=" + isFromConf +
				'}';
	}
}
