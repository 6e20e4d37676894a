/*
 * Holds a queue position and a queue count.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class QueueStatus implements Serializable {
	public int orderNum;
	public int queueNum;
}
