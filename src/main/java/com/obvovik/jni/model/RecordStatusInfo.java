/*
 * Holds the result of a recording operation and converts it to RtcRecordStatus.
 */
package com.obvovik.jni.model;

import com.obvovik.RtcUriParser;
import com.obvovik.open.call.RtcRecordStatus;

import java.io.Serializable;

public class RecordStatusInfo implements Serializable {
	//录制结果回调
	public String owner;
	public int callIndex;
	public String id;
	public String operate;
	public String result;

	public RtcRecordStatus toRecordStatus() {
		RtcRecordStatus info = new RtcRecordStatus();
		info.callIndex = callIndex;
		info.id = id;
		info.operate = operate;
		info.result = result;
		// Only owner is parsed from a URI string; the other fields copy as they are.
		info.owner = RtcUriParser.parseUri(owner);
		return info;
	}
}
