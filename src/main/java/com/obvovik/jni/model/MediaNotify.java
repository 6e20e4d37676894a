/*
 * Carries a media notice for one source with two time values; toString prints only the source ID.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class MediaNotify implements Serializable {
	public String sourceId;
	public long time;
	public long time1;

	@Override
	public String toString() {
		return "MediaNotify{" +
				"sourceId='" + sourceId + '\'' +
				'}';
	}
}
