package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class ListenStartedPayload extends Payload implements Serializable {
}
