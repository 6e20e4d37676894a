/*
 * Holds a notice that one call has replaced another and converts it to the public CallReplaced
 * listener type.
 */
package com.obvovik.jni.model;

import com.obvovik.RtcUriParser;
import com.obvovik.open.call.RtcCallEventListener;
import com.obvovik.open.call.RtcCallMode;

import java.io.Serializable;

public class CallReplacedInfo implements Serializable {
	public String remoteUri;
	public int oldCallIndex;
	public int callIndex;
	public RtcCallMode callMode;
	public String meetingId;

	public RtcCallEventListener.CallReplaced toCallReplaced() {
		RtcCallEventListener.CallReplaced info = new RtcCallEventListener.CallReplaced();
		info.callIndex = callIndex;
		info.oldCallIndex = oldCallIndex;
		info.callMode = callMode;
		info.meetingId = meetingId;

		// The raw remoteUri string is parsed into peerUri; the other fields copy across unchanged.
		info.peerUri = RtcUriParser.parseUri(remoteUri);
		return info;
	}
}
