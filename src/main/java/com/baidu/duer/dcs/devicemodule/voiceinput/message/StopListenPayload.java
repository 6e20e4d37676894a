package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The StopListen directive: stop recording.
 */
public class StopListenPayload extends Payload implements Serializable {
}
