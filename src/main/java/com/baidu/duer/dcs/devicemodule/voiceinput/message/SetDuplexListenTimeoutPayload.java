package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class SetDuplexListenTimeoutPayload extends Payload implements Serializable {
}
