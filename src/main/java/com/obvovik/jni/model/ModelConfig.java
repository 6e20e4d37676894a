/*
 * Describes a model file to load, with its MD5 hash, GPU and precision options, and input batch
 * and size.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class ModelConfig implements Serializable {
    public String modelFile;

	public String md5Hash; // 模型文件md5值

    public boolean useGPU = true;
    public boolean allowPrecisionLoss = true;
    public boolean outputI420;

    public int batch;
    public int inputWidth;
    public int inputHeight;
    public int planes;

    public ModelConfig(String modelFile, int batch, int inputWidth, int inputHeight, int planes, String md5Hash) {
        this.modelFile = modelFile;
        this.batch = batch;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.planes = planes;
        // Every instance built here has outputI420 true; useGPU and allowPrecisionLoss start true
        // from their initializers.
        this.outputI420 = true;
		this.md5Hash = md5Hash;
    }
}
