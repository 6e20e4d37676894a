/*
 * Serializable Payload subclass with an empty body and no fields.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class PlayDownloadMusicPayload extends Payload implements Serializable {

}
