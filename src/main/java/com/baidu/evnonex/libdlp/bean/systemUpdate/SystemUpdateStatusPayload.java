/*
 * Firmware update status holding six strings: a state, a message, and the current and target
 * firmware versions with their descriptions. Each field has a plain getter and setter with no
 * checks, so any value, null included, passes through unchanged, and every field is null until
 * set.
 */
package com.baidu.evnonex.libdlp.bean.systemUpdate;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SystemUpdateStatusPayload extends Payload {

    /**
     * State is a free-form string; no set of allowed values is enforced in this class.
     */
    private String state;
    private String message;
    private String currentVersion;        //当前固件版本
    private String targetVersion;      //最新固件版本
    private String currentVersionDesc;        //当前固件版本描述
    private String targetVersionDesc;        //最新固件版本描述

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getCurrentVersionDesc() {
        return currentVersionDesc;
    }

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getTargetVersionDesc() {
        return targetVersionDesc;
    }

    /**
     * Setters store the given reference as it is, with no trimming or validation.
     */
    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setCurrentVersionDesc(String currentVersionDesc) {
        this.currentVersionDesc = currentVersionDesc;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setTargetVersionDesc(String targetVersionDesc) {
        this.targetVersionDesc = targetVersionDesc;
    }
}
