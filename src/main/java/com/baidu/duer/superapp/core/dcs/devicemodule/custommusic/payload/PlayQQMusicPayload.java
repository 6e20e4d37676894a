/*
 * Serializable Payload subclass that adds no fields or methods.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class PlayQQMusicPayload extends Payload implements Serializable {

}
