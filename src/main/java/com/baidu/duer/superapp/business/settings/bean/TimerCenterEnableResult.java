/*
 * Parsed reply for the timer centre switch: status, msg, and data with one boolean flag.
 */
package com.baidu.duer.superapp.business.settings.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TimerCenterEnableResult implements Serializable {

    public int status;
    public String msg;
    public TimerCenterEnableInfo data;


    public static class TimerCenterEnableInfo implements Serializable {

        /**
         * The JSON key is the whole dotted string, mapped onto a plain field named enable.
         */
        @JSONField(name = "clientFeature.TimerCenter.enable")
        public boolean enable;

    }
}
