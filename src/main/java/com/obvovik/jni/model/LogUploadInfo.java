/*
 * Holds a log upload's file type code and comment text.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class LogUploadInfo implements Serializable {
	public int uploadFileType;
	public String uploadFileComments;
}
