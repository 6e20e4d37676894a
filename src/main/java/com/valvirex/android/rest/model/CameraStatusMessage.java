/*
 * Peer message that carries a single camera status int on top of the PeerMessage fields, and
 * parcels it after them.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraStatusMessage extends PeerMessage implements Parcelable {

	private int cameraStatus = 0;
	
	public CameraStatusMessage(int cameraStatus) {
		super(4, 0);
		this.cameraStatus = cameraStatus;
	}
	
	/**
	 * Reads the parent fields first and then cameraStatus, which matches the order in
	 * writeToParcel.
	 */
	public CameraStatusMessage(Parcel in) {
		super(in);
		cameraStatus = in.readInt();
	}

	/**
	 *  camera status: 0:disable, 1: enable
	 */
	public boolean isCameraDisabled() {
		// Only 0 counts as disabled; any other value reads as enabled.
		return this.cameraStatus == 0 ;
	}

	public int getCameraStatus() {
		return cameraStatus;
	}

	public void setCameraStatus(int cameraStatus) {
		this.cameraStatus = cameraStatus;
	}

	public static final Parcelable.Creator<CameraStatusMessage> CREATOR = new Parcelable.Creator<CameraStatusMessage>() {
		@Override
		public CameraStatusMessage createFromParcel(Parcel in) {
			return new CameraStatusMessage(in);
		}

		@Override
		public CameraStatusMessage[] newArray(int size) {
			return new CameraStatusMessage[size];
		}
	};
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(cameraStatus);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		

		int startIndex = 0;
		// Needs a '{' in the parent string, otherwise replace gets a negative end and throws. For
		// a parent string such as "PeerMessage {a=1}", it swaps the text before the space for the
		// class name and inserts before the last character, giving "CameraStatusMessage {a=1,
		// cameraStatus='1'}".
		int endIndex = sb.indexOf("{") - 1;
		sb.replace(startIndex, endIndex, getClass().getSimpleName());
		
		startIndex = sb.length() - 1;
		endIndex = startIndex;
		sb.insert(endIndex, ", cameraStatus="+"'" + cameraStatus + "'");
		return sb.toString();
	}


}
