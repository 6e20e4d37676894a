/*
 * String constants for the dialog recognition states idle, listening, partial result and finished,
 * plus an empty source-retained State annotation.
 */
package com.baidu.duer.superapp.trans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * des	对话状态
 */
public class DialogState {

    // 待机
    public static final String IDLE = "IDLE";
    //开始录音
    public static final String LISTENING = "LISTENING";
    //识别中间帧
    public static final String PARTIAL = "PARTIAL";
    //识别完成
    public static final String FINISH = "FINISH";

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }
}
