/*
 * Wraps one report text in a serializable object.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class ReportMessage implements Serializable {
	public String reportInfo;
}
