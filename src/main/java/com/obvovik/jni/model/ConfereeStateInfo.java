/*
 * Wraps a conferee call result with its call index and converts both into the public
 * RtcConfereeState.
 */
package com.obvovik.jni.model;

import com.obvovik.RtcUriParser;
import com.obvovik.open.call.RtcConfereeState;
import com.obvovik.open.call.RtcReason;

import java.io.Serializable;

public class ConfereeStateInfo implements Serializable {
	/*
	 * 呼叫会议成员结果回调
	 */
	public int callIndex;
	public ConfereeResult remoteURI;

	public RtcConfereeState toConfereeState() {
		RtcConfereeState state = new RtcConfereeState();
		state.callIndex = callIndex;
		// remoteURI must be non-null here; a null or unknown reason name falls back to STATUS_OK.
		state.success = remoteURI.isSuccess;
		try {
			state.reason = RtcReason.valueOf(remoteURI.reason);
		} catch (Exception e) {
			state.reason = RtcReason.STATUS_OK;
		}
		state.userInfo = remoteURI.userReason;
		state.peerUri = RtcUriParser.parseUri(remoteURI.remoteURI);
		state.callMode = remoteURI.callMode;
		return state;
	}
}
