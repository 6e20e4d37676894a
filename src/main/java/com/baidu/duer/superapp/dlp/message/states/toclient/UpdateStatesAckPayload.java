/*
 * Serializable Payload that acknowledges a states update with a list of UpdateResult entries.
 */
package com.baidu.duer.superapp.dlp.message.states.toclient;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;
import java.util.List;

public class UpdateStatesAckPayload extends Payload implements Serializable{

    public List<UpdateResult> results;

}
