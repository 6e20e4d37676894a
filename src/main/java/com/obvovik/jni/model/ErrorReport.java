/*
 * Records an error with its time as both a number and text, the source device and module, details
 * and retry count.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class ErrorReport implements Serializable {
    public long timestamp;   //当前时间
    public String time;          //当前时间

    public String device;
    public String module;
    public String description;	//错误描述
    public String details;		//错误详情
    public int retryCount;
}
