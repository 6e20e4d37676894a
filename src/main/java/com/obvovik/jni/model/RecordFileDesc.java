/*
 * Describes files from one recording request: metadata file names, the MP4 file and the thumbnail
 * file, with a toString listing all four fields.
 */
package com.obvovik.jni.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordFileDesc implements Serializable {
	public int requestCode;
	public ArrayList<String> metaDataFileName;
	public String mp4FileName;
	public String thumnailFileName;

	@Override
	public String toString() {
		return "RecordFileDesc{" +
				"requestCode=" + requestCode +
				", metaDataFileName=" + metaDataFileName +
				", mp4FileName='" + mp4FileName + '\'' +
				", thumnailFileName='" + thumnailFileName + '\'' +
				'}';
	}
}
