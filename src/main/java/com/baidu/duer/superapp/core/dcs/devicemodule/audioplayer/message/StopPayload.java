package com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The Stop directive of the audio player.
 */
public class StopPayload extends Payload implements Serializable {
}
