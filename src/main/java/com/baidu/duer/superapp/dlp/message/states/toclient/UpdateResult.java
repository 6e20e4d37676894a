/*
 * Serializable result of updating one setting: the target uri, the SettingItem involved, a success
 * flag and an error code string. The no-arg constructor leaves the strings and settingItem null
 * and succeed false.
 */
package com.baidu.duer.superapp.dlp.message.states.toclient;

import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;

import java.io.Serializable;

public class UpdateResult implements Serializable{

    public String uri;
    public SettingItem settingItem;
    public boolean succeed;
    public String errorCode;

    public UpdateResult() {
    }

    public UpdateResult(String uri, SettingItem settingItem, boolean succeed, String errorCode) {
        this.uri = uri;
        this.settingItem = settingItem;
        this.succeed = succeed;
        this.errorCode = errorCode;
    }
}
