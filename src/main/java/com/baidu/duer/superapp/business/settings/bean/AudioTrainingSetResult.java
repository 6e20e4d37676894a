/*
 * Parsed reply to a request that sets a user training switch; same shape as the read reply, except
 * each resource payload holds a boolean status.
 */
package com.baidu.duer.superapp.business.settings.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会话交互DCS设置用户训练设置开关
 */

public class AudioTrainingSetResult implements Serializable {

    /**
     * Starts at -1, so a reply without a status field is not read as 0.
     */
    public int status = -1;
    public String msg;
    public Data data;


    public static class Data implements Serializable {
        public ArrayList<Resources> resources;

    }

    public static class Resources implements Serializable {
        public Payload payload;
    }

    public static class Payload implements Serializable {
        public boolean status;
    }

}
