package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum RecordingState implements Parcelable {
     /**
      * Parceled by Java serialization using the constant names; renaming a constant breaks reading
      * of parceled values.
      */
     RECORDING_STATE_IDLE, RECORDING_STATE_STARTING, RECORDING_STATE_ACTING, RECORDING_STATE_STOPING, RECORDING_STATE_INACT;
	
	public static final Parcelable.Creator<RecordingState> CREATOR = new Parcelable.Creator<RecordingState>() {
		@Override
		public RecordingState[] newArray(int size) {
			return new RecordingState[size];
		}

		@Override
		public RecordingState createFromParcel(Parcel in) {
			return (RecordingState) in.readSerializable();
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
}
