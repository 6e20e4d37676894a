/*
 * Serializable Payload that answers a states query with a list of SettingItem entries, each
 * pairing a uri with untyped data.
 */
package com.baidu.duer.superapp.dlp.message.states.toclient;

import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;
import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;
import java.util.List;

public class GetStatesAckPayload extends Payload implements Serializable{

    public List<SettingItem> items;

}
