/*
 * Serializable response holding a message, a status code, a nested authCookie and a separate login
 * flag.
 */
package com.baidu.duer.superapp.core.speaker.bean;

import java.io.Serializable;

public class BindIqiyiResult implements Serializable {

    public String msg;
    public int status;
    public Data data;

    public boolean isLogined;

    public static class Data implements Serializable{
        public String authCookie;
    }
}
