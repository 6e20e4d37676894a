/*
 * Event wrapping one RemoteCameraStatus value, passed in at construction and returned unchanged by
 * getRcs.
 */
package com.valvirex.vulture.event;

import com.valvirex.android.rest.model.RemoteCameraStatus;

public class CameraStatusEvent {
	
	RemoteCameraStatus rcs;

	public CameraStatusEvent(RemoteCameraStatus rcs) {
		this.rcs = rcs;
	}

	public RemoteCameraStatus getRcs() {
		return rcs;
	}
	
}
