/*
 * Lists the far-end camera control commands: pan left or right by turn or step, tilt up or down,
 * stop either motion, and zoom in or out. Each constant crosses a Parcel as a Serializable, which
 * CREATOR reads back and casts to FECCCommand.
 */
package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum FECCCommand implements Parcelable {
	FECC_TURN_LEFT, FECC_STEP_LEFT, FECC_TURN_RIGHT, FECC_STEP_RIGHT, FECC_TURN_STOP, TILT_CAMERA_TURN_UP, TILT_CAMERA_STEP_UP, TILT_CAMERA_TURN_DOWN, TILT_CAMERA_STEP_DOWN, TILT_CAMERA_TURN_STOP, FECC_ZOOM_IN, FECC_ZOOM_OUT;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
	
	public static final Parcelable.Creator<FECCCommand> CREATOR = new Parcelable.Creator<FECCCommand>() {

		@Override
		public FECCCommand createFromParcel(Parcel source) {
			return (FECCCommand)source.readSerializable();
		}

		@Override
		public FECCCommand[] newArray(int size) {
			return new FECCCommand[size];
		}
	};
}
