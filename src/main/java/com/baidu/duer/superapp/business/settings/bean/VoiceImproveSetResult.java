/*
 * Parsed reply for setting plan participation, with a boolean result under data.
 */
package com.baidu.duer.superapp.business.settings.bean;

import java.io.Serializable;

/**
 * 会话交互DCS设置用户参与改善计划
 */

public class VoiceImproveSetResult implements Serializable {
    public int status;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        public boolean result;
    }

}
