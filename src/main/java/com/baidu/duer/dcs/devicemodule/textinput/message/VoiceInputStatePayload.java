package com.baidu.duer.dcs.devicemodule.textinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class VoiceInputStatePayload extends Payload implements Serializable {
}
