package com.baidu.duer.dcs.devicemodule.voiceprint;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class VoiceRecordedPayload extends Payload implements Serializable {
}
