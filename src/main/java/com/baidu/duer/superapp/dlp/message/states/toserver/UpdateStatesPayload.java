/*
 * Serializable Payload that sends a list of SettingItem values to update, each keyed by uri.
 */
package com.baidu.duer.superapp.dlp.message.states.toserver;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;
import java.util.List;

public class UpdateStatesPayload extends Payload implements Serializable{

    public List<SettingItem> items;

}
