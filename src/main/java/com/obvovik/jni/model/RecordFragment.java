/*
 * Holds one recorded fragment's details and maps them to the public MetaData type.
 */
package com.obvovik.jni.model;

import com.obvovik.open.call.RtcRecordFactory;

import java.io.Serializable;

public class RecordFragment implements Serializable {
	public String recordingId;
	public int seqId;
	public boolean endTag;

	public String author; // recorder
	public String device; // recorder

	public String type; // metadata type

	public long startTime;
	public long endTime;
	public int duration;
	public String fileName;
	public String thumbnail;
	public String cryptoKey;

	public RtcRecordFactory.MetaData toMetaData() {
		RtcRecordFactory.MetaData data = new RtcRecordFactory.MetaData();
		// Maps seqId to fragmentId, endTag to endFragment, fileName to fragmentName and thumbnail
		// to imageName; author, device and type are not carried over.
		data.recordingId = recordingId;
		data.fragmentId = seqId;
		data.endFragment = endTag;

		data.fragmentName = fileName;
		data.imageName = thumbnail;

		data.startTime = startTime;
		data.endTime = endTime;
		data.duration = duration;

		data.cryptoKey = cryptoKey;

		return data;
	}
}
