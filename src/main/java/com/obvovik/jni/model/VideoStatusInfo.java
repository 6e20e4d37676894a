/*
 * Wraps a numeric video status code, printed under the label VideoStatusChanged.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class VideoStatusInfo implements Serializable {
	public int videoStatus;

	@Override
	public String toString() {
		return "VideoStatusChanged{" +
				"videoStatus=" + videoStatus +
				'}';
	}
}
