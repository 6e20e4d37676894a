/*
 * Carries no fields of its own; only its type sets this payload apart.
 */
package com.baidu.duer.superapp.album.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

public class GetScreenSaverModePayload extends Payload implements Serializable {

    public GetScreenSaverModePayload() {

    }
}
