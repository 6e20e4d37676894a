package com.baidu.duer.dcs.devicemodule.settings.message;

import com.baidu.duer.dcs.util.message.Payload;

public class WakeWordChangedPayload extends Payload {
}
