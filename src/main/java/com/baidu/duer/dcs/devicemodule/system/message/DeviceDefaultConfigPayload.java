package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

public class DeviceDefaultConfigPayload extends Payload {
}
