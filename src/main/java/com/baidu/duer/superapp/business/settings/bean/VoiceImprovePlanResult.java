/*
 * Parsed reply to uploading the plan choice; the activity posts data.statusCode as its
 * VoiceImprovePlanEvent.
 */
package com.baidu.duer.superapp.business.settings.bean;

import java.io.Serializable;

/**
 * 会话交互DCS上传用户参与语音改善计划响应
 */

public class VoiceImprovePlanResult implements Serializable {
    /**
     * Starts at -1 when the reply has no status field.
     */
    public int status = -1;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        public int statusCode;
    }
}
