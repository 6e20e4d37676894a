/*
 * Carries a call-state change and converts it into the public RtcCallStateInfo, turning string
 * fields into typed values.
 */
package com.obvovik.jni.model;

import com.obvovik.RtcUriParser;
import com.obvovik.open.call.RtcCallStateInfo;
import com.obvovik.open.call.RtcReason;

import java.io.Serializable;

public class CallStateInfo implements Serializable {
	public String remoteURI;
	public RtcCallStateInfo.CallState state;
	public int callIndex;
	public int oldCallIndex;
	public String reason;		//挂断原因
	public String userReason; // 挂断原因: 用于上层携带额外信息

	// 转换为 RtcCallStateInfo
	public RtcCallStateInfo toCallStateInfo() {
		RtcCallStateInfo info = new RtcCallStateInfo();
		info.callIndex = callIndex;
		info.meetingId = meetingId;
		info.state = state;
		try {
			// Enum.valueOf throws on a null or unmatched name, so any such reason falls back to
			// STATUS_OK; for example "FOO" yields STATUS_OK.
			info.reason = RtcReason.valueOf(reason);
		} catch (Exception e) {
			info.reason = RtcReason.STATUS_OK;
		}
		info.userInfo = userReason;
		info.peerUri = RtcUriParser.parseUri(remoteURI);
		return info;
	}

	public String meetingId; // 会议号
}
