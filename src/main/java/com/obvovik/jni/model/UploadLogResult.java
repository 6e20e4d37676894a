/*
 * Holds a log upload outcome and converts it, with the inherited taskId, into the public Result
 * type.
 */
package com.obvovik.jni.model;

import com.obvovik.open.RtcUploadLogListener;

import java.io.Serializable;

public class UploadLogResult extends TaskInfo implements Serializable {
    private boolean succeed;
    private String comments; // 返回备注

    public RtcUploadLogListener.Result toResult() {
        RtcUploadLogListener.Result result = new RtcUploadLogListener.Result();
        // taskId comes from TaskInfo.
        result.taskId = taskId;
        result.success = succeed;
        result.response = comments;
        return result;
    }
}
