/*
 * Holds a requested log upload's file type code and comment text.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class LogUploadRequest implements Serializable {
	public int uploadFileType;
	public String uploadFileComments;
}
