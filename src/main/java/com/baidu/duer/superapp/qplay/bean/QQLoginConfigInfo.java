/*
 * Models a login configuration reply: a login mode, a show count, a bottom hint, and a list of
 * buttons, each with text, a type, a background and an enabled flag. No @JSONField names are used,
 * so each field binds by its own name.
 */
package com.baidu.duer.superapp.qplay.bean;

import java.io.Serializable;
import java.util.List;

public class QQLoginConfigInfo implements Serializable {
    public int status;
    public String message;
    public Data data;

    public static class Data implements Serializable {
        public int loginMode;
        public int loginShowTimes;
        public String bottomHint;
        public List<LoginBtn> loginBtn;
    }

    public static class LoginBtn implements Serializable {
        public String text;
        public int type;
        public String background;
        public boolean enable;
    }
}
