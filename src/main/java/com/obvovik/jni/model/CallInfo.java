/*
 * Describes a call as seen from the remote side, with its state, plus an extra JSON-like string
 * that is parsed into a CallAppend object only when first asked for. getAppend caches the parsed
 * object, and toString calls getAppend, so printing a CallInfo triggers the parse.
 */
package com.obvovik.jni.model;

import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallStateInfo;
import com.obvovik.utils.JsonUtil;

import java.io.Serializable;

/*
 * 来电信息
 */
public class CallInfo implements Serializable {
	public String remoteName; // 对端名字(用户姓名)
	public String remoteURI;  // 呼叫对端地址
	public int callRate;	  // 呼叫信令速度
	public RtcCallMode callMode; // 呼叫类型
	public RtcCallStateInfo.CallState callState; // 呼叫状态
	public String disconnectReason; // 挂断原因
	public String meetingId; // 会议号
	public boolean caller;

	public String statId;

	/**
	 * Raw form of the extra data; read only through getAppend.
	 */
	private String append;			// json like string
	private CallAppend _append;
	/**
	 * Synchronized so two threads cannot both parse and assign _append at once; if parsing yields
	 * null, the next call tries again.
	 */
	public synchronized CallAppend getAppend() {
		if (_append == null)
			_append = JsonUtil.toObject(append, CallAppend.class);
		return _append;
	}

	public static class CallAppend implements Serializable {
		public static final int DEFAULT_VALUE = 0;

		public String caller_number;	// 发起端号码
		public String caller_nickname;	// 发起端姓名
		public int call_type;			// 呼叫类型
		public boolean canceled;
		public String userInfo;
		public String serviceInfo;

		@Override
		public String toString() {
			return "Append{" +
					"caller_number='" + caller_number + '\'' +
					", caller_nickname='" + caller_nickname + '\'' +
					", call_type=" + call_type +
					", canceled=" + canceled +
					", userInfo='" + userInfo + '\'' +
					", serviceInfo='" + serviceInfo + '\'' +
					'}';
		}
	}

	@Override
	public String toString() {
		return "CallInfo{" +
				"remoteName='" + remoteName + '\'' +
				", remoteURI='" + remoteURI + '\'' +
				", callRate=" + callRate +
				", callMode=" + callMode +
				", callState=" + callState +
				", disconnectReason='" + disconnectReason + '\'' +
				", caller=" + caller +
				", " + getAppend() +
				'}';
	}
}
