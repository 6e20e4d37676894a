/*
 * Holds session limits and a prompt, with three fixed keys for office, conference and home limits.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class SessionLimitConfig implements Serializable {
    public static final String OFFICE_SESSION_LIMIT_KEY = "OFFICE_NEMO_SESSION_EXCEED_LIMIT_TIME";
    public static final String CONF_SESSION_LIMIT_KEY = "CONF_SESSION_EXCEED_LIMIT_TIME";
    public static final String HOME_SESSION_LIMIT_KEY = "HOME_NEMO_SESSION_EXCEED_LIMIT_TIME";

    public int maxCount;   // 最大会话数量
    public int maxDuration; // 最大通话时长
    public String prompt;

    public SessionLimitConfig() {
        // Defaults before any change: four sessions and a duration of 30.
        maxCount = 4;
        maxDuration = 30;
    }
}
