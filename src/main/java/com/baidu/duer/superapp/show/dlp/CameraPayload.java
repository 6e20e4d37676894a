/*
 * Payload subtype with no fields of its own, so its class is all it carries.
 */
package com.baidu.duer.superapp.show.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

public class CameraPayload extends Payload implements Serializable {

    public CameraPayload() {
    }
}
