/*
 * Parsed reply for reading whether the user joined the improvement plan, with the agreement status
 * under data.
 */
package com.baidu.duer.superapp.business.settings.bean;

import java.io.Serializable;

/**
 * 会话交互DCS获取用户参与改善计划信息
 */
public class VoiceImproveGetResult implements Serializable {
    /**
     * Starts at -1, so a reply without a status field reads as -1.
     */
    public int status = -1;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        public int agree_status;
    }
}
