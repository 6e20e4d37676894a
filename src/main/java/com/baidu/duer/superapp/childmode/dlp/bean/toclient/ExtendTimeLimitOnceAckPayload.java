/*
 * Serializable Payload subclass whose only data is a public, possibly null list of UpdateResult
 * entries.
 */
package com.baidu.duer.superapp.childmode.dlp.bean.toclient;

import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult;
import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;
import java.util.List;

public class ExtendTimeLimitOnceAckPayload extends Payload implements Serializable {
    public List<UpdateResult> result;
}
