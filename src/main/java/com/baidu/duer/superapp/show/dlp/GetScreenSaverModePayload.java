/*
 * Field-less Serializable Payload subtype that carries no mode value, unlike
 * ScreenSaverModePayload.
 */
package com.baidu.duer.superapp.show.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

public class GetScreenSaverModePayload extends Payload implements Serializable {

    public GetScreenSaverModePayload() {
    }
}
