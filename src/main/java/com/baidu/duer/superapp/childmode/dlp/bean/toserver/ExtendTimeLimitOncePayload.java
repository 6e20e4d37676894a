/*
 * Serializable Payload subclass carrying a single public duration field, held as a String.
 */
package com.baidu.duer.superapp.childmode.dlp.bean.toserver;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

public class ExtendTimeLimitOncePayload extends Payload implements Serializable {
    public String duration;
}
