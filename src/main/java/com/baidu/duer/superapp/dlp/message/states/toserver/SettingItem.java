/*
 * Serializable pair of a setting uri and its value; data is typed only as Object.
 */
package com.baidu.duer.superapp.dlp.message.states.toserver;

import java.io.Serializable;

public class SettingItem implements Serializable{
    public Object data;
    public String uri;

    public SettingItem(){
    }
    public SettingItem(String uri, Object data){
        this.uri = uri;
        this.data = data;
    }
}
