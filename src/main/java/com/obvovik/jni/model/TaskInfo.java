/*
 * Holds the numeric ID of a task; UploadLogResult extends this class.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class TaskInfo implements Serializable {
	public long taskId;
}
