/*
 * Tells which call and URI had a recording update.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class RecordUpdate implements Serializable {
	/*
	 * 录制状态更新回调
	 */
	public int callIndex;
	public boolean recordUpdated;
	public String uri;
}
