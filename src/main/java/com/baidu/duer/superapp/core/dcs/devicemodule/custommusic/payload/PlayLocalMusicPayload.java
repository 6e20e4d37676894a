/*
 * Payload subclass, marked Serializable, that declares no fields.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class PlayLocalMusicPayload extends Payload implements Serializable {

}
