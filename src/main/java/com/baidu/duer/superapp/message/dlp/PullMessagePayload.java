/*
 * Marker subtype of the library Payload that adds no fields and is declared Serializable.
 */
package com.baidu.duer.superapp.message.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

public class PullMessagePayload extends Payload implements Serializable {
}
