package com.baidu.duer.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class SpeakRequestedPayload extends Payload implements Serializable {
}
