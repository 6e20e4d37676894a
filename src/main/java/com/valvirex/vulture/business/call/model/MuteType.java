/*
 * Lists four media directions and lets them cross a Parcel as Serializable values; isSendMute
 * tells whether a direction sends nothing.
 */
package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum MuteType implements Parcelable {
	inactive, recvonly, sendonly, sendrecv;

	public static final Parcelable.Creator<MuteType> CREATOR = new Parcelable.Creator<MuteType>() {
		@Override
		public MuteType[] newArray(int size) {
			return new MuteType[size];
		}

		@Override
		public MuteType createFromParcel(Parcel in) {
			return (MuteType) in.readSerializable();
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * True only for inactive and recvonly, where no media is sent; sendonly, sendrecv and null all
	 * give false.
	 */
	public static boolean isSendMute(MuteType type) {
		return (type == MuteType.inactive || type == MuteType.recvonly) ? true
				: false;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
}
