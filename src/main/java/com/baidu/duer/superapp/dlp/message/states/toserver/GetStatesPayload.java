/*
 * Serializable Payload that requests the states for a list of setting uris.
 */
package com.baidu.duer.superapp.dlp.message.states.toserver;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;
import java.util.List;

public class GetStatesPayload extends Payload implements Serializable{

    public List<String> uris;

}
